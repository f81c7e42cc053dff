/*
 * Reads plugins from the config resource, creates each on first request and routes page calls to
 * it.
 */
package com.fenvetix.platform.core.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the renamed Apache Cordova framework: the plugins that res/xml/config.xml names
 * ({@code <feature name=".."><param name="android-package" value="class"/></feature>}), created
 * on first use, and the dispatch of page calls to them.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";

    private final Map<String, String> entries = new HashMap<>();
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();
    private final CordovaInterface cordova;
    private final CordovaWebView webView;
    String contentSrc;

    PluginManager(CordovaWebView webView, CordovaInterface cordova) {
        this.webView = webView;
        this.cordova = cordova;
        parseConfig(cordova.getActivity());
    }

    private void parseConfig(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0) {
            return;
        }
        XmlResourceParser xml = context.getResources().getXml(id);
        try {
            String feature = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("content".equals(xml.getName())) {
                    contentSrc = xml.getAttributeValue(null, "src");
                } else if ("feature".equals(xml.getName())) {
                    feature = xml.getAttributeValue(null, "name");
                } else if ("param".equals(xml.getName()) && feature != null
                        && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    entries.put(feature, xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "config.xml", e);
        } finally {
            xml.close();
        }
    }

    public synchronized CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null && entries.containsKey(service)) {
            try {
                plugin = (CordovaPlugin) Class.forName(entries.get(service)).newInstance();
                plugin.privateInitialize(cordova, webView);
                plugins.put(service, plugin);
            } catch (Exception e) {
                Log.e(TAG, "Cannot create plugin " + service, e);
            }
        }
        return plugin;
    }

    public void exec(String service, String action, String callbackId) {
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        CordovaPlugin plugin = getPlugin(service);
        try {
            // Each call gets a fresh CordovaArgs; Cordova's exec takes the page's raw JSON
            // arguments and passes them on.
            if (plugin == null || !plugin.execute(action, new CordovaArgs(), callbackContext)) {
                callbackContext.error("Invalid action: " + service + "." + action);
            }
        } catch (Exception e) {
            callbackContext.error(String.valueOf(e.getMessage()));
        }
    }

    /** Hands a message to the host (no plugin here takes messages). */
    public Object postMessage(String id, Object data) {
        // Cordova first offers the message to each loaded plugin; here it goes straight to the
        // host.
        return cordova.onMessage(id, data);
    }
}
