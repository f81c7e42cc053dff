/*
 * Application subclass that records itself as a static instance and loads the route table at
 * startup, so UrlRouter lookups work once onCreate has run. getChannel reads a channel tag from
 * the installed package file and caches it for the process.
 */
package com.fenvetix.platform.app;

import android.support.multidex.MultiDexApplication;

import com.fenvetix.platform.route.RouteRegistry;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 用于在Application中主动调用RouteRegistry.parse
 */
public class App extends MultiDexApplication {

    private static App instance;

    private static String appChannel = "";

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so getInstance is non-null for anything running during
        // startup.
        instance = this;
        super.onCreate();
        RouteRegistry.getInstance().parse(getApplicationContext());
    }

    public String getChannel() {
        // A cached non-empty value skips the scan; the fallback is cached too, so a failed scan is
        // not retried.
        if (!"".equals(appChannel)) return appChannel;
        String channel = "99";
        ZipFile zipfile = null;
        String sourcePath = this.getPackageCodePath();
        Enumeration<?> enumeration;
        try {
            zipfile = new ZipFile(sourcePath);
            enumeration = zipfile.entries();
            while (enumeration.hasMoreElements()) {
                String entryName = ((ZipEntry) enumeration.nextElement()).getName();
                if (entryName.contains("lklchannel_")) {
                    // Takes the text after the first underscore, e.g. entry
                    // META-INF/lklchannel_abc gives abc; if no entry matches or the file can't be
                    // read, 99 remains.
                    channel = entryName.split("_")[1];
                    break;
                }
            }
        } catch (IOException e) {
            // 只是做了默认处理
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException ignored) {
                }
            }
        }
        appChannel = channel;
        return appChannel;
    }
}
