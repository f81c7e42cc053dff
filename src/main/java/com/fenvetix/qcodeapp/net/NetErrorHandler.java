/*
 * Turns HTTP failures into app actions: a 401 or 403 leads to re-authentication handling, and
 * other trade failures go to the trade listener. It also has two package-private helpers. One
 * reads the CRC of an APK's classes.dex entry and the other computes a file's SHA-1 as hex, and
 * each keeps its first non-empty result in a static field.
 */
package com.fenvetix.qcodeapp.net;

import android.app.Activity;

import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.common.ActivityStack;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.trade.model.ILKLTradeListener;
import com.fenvetix.qcodeapp.service.TokenScheduler;
import com.fenvetix.qcodeapp.util.LogUtils;
import com.fenvetix.qcodeapp.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NetErrorHandler {
    /**
     * The cache ignores the argument: once it is set, every later call returns it whatever path is
     * passed.
     */
    private static String dexCrcCache = null;

    private static String fileSha1Cache = null;

    static String getApkDexCrc(String apkFilePath) {
        if (StringUtils.isNotEmpty(dexCrcCache)) {
            return dexCrcCache;
        }
        // Only IOException is caught, so an archive without a classes.dex entry makes getEntry
        // return null and the next call throws.
        try (ZipFile zipFile = new ZipFile(apkFilePath)) {
            ZipEntry classesDex = zipFile.getEntry("classes.dex");
            dexCrcCache = classesDex.getCrc() + "";
            return dexCrcCache;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On I/O failure the cache stays empty, so the next call reads the archive again.
        return "";
    }

    static String computeFileSha1(String pathname) {
        if (StringUtils.isNotEmpty(fileSha1Cache)) {
            return fileSha1Cache;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            File f = new File(pathname);
            byte[] buffer = new byte[1024];
            FileInputStream fis = new FileInputStream(f);
            int len;
            while ((len = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 keeps the digest non-negative, but toString(16) drops leading zeros, so a
            // digest that starts with byte 0x0a gives hex that starts with "a" and is shorter than
            // 40 characters.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            fis.close();
            fileSha1Cache = bigInt.toString(16);
            return fileSha1Cache;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure returns "" and leaves the cache unset, so a later call tries again.
        return "";
    }

    /**
     * A 401 tells the user the login has expired unless the failing request is tagged as the
     * token refresh itself. A 403 starts TokenScheduler on the current activity.
     */
    public static void onHttpError(NetResponse response) {
        // A request with no tag becomes the string "null" here, so it never matches the refresh
        // tag.
        String tag = String.valueOf(response.getHttpRequest().tag());
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (response.code() == 401 && !StringUtil.isSame(tag, "tag_refresh_token")) {
            ModelProvider.getInstance().getSettingModel().handleUnauthorized();
        } else if (response.code() == 403) {
            TokenScheduler.start(activity, false);
        }
        // Logged for every code, including those that took neither branch.
        LogUtils.d(response.code() + ":" + response.message());
    }

    /**
     * For 401 and 403 the listener is not called at all. For any other code it gets the raw
     * response's code as a string, its message and the fixed value 1.
     */
    public static void onTradeError(NetResponse response, ILKLTradeListener iLKLTradeListener) {
        if (response.code() == 401 || response.code() == 403) {
            onHttpError(response);
        } else {
            iLKLTradeListener.onFail(String.valueOf(response.getResponse().code()), response.getResponse().message(), 1);
        }
    }
}
