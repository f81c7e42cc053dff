package com.fenvetix.platform.core.cordova;

import android.webkit.JavascriptInterface;

/**
 * Stand-in for the renamed Apache Cordova framework: the object the page calls as
 * {@code _cordovaNative.exec(service, action, callbackId, argsJson)}.
 */
public class CordovaBridge {

    private final PluginManager pluginManager;

    public CordovaBridge(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @JavascriptInterface
    public String exec(String service, String action, String callbackId, String arguments) {
        pluginManager.exec(service, action, callbackId);
        return "";
    }
}
