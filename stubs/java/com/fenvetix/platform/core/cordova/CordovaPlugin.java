package com.fenvetix.platform.core.cordova;

import android.app.Activity;

/**
 * Stand-in for the renamed Apache Cordova framework: the plugin base class, with the fork's
 * getActivity() and runOnUiThread(Runnable).
 */
public class CordovaPlugin {

    public CordovaInterface cordova;
    public CordovaWebView webView;

    public final void privateInitialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
        return false;
    }

    public Activity getActivity() {
        return cordova.getActivity();
    }

    public void runOnUiThread(Runnable runnable) {
        cordova.getActivity().runOnUiThread(runnable);
    }
}
