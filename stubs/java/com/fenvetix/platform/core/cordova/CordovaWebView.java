package com.fenvetix.platform.core.cordova;

import android.view.View;

import com.fenvetix.platform.core.cordova.engine.SystemWebViewEngine;

import org.json.JSONObject;

/**
 * Stand-in for the renamed Apache Cordova framework: a WebView with its plugin manager; plugin
 * results go to the page as {@code cordova.callbackFromNative(id, ok, status, [message], keep)}.
 */
public class CordovaWebView {

    private final CordovaInterface cordova;
    private final PluginManager pluginManager;
    private final SystemWebViewEngine engine;

    public CordovaWebView(CordovaInterface cordova) {
        this.cordova = cordova;
        this.engine = new SystemWebViewEngine(cordova.getActivity());
        this.pluginManager = new PluginManager(this, cordova);
        engine.init(new CordovaBridge(pluginManager));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public View getView() {
        return engine.getView();
    }

    /** Loads url, or the page config.xml's {@code <content src>} names when url is null. */
    public void loadUrl(String url) {
        String page = url != null ? url : pluginManager.contentSrc;
        if (page != null) {
            engine.getView().loadUrl(page);
        }
    }

    public void sendPluginResult(PluginResult result, String callbackId) {
        final String js = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
                + (result.getStatus() == PluginResult.Status.OK) + "," + result.getStatus().ordinal()
                + ",[" + result.getMessage() + "]," + result.getKeepCallback() + ");";
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engine.getView().evaluateJavascript(js, null);
            }
        });
    }

    public void handleDestroy() {
        engine.getView().destroy();
    }
}
