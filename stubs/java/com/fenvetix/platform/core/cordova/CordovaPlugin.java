package com.fenvetix.platform.core.cordova;

import android.app.Activity;
import android.content.Intent;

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

    public Object onMessage(String id, Object data) {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public Activity getActivity() {
        return cordova.getActivity();
    }

    public void runOnUiThread(Runnable runnable) {
        cordova.getActivity().runOnUiThread(runnable);
    }
}
