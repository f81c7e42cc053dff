/*
 * Re-exposes the Cordova bridge as a JavaScript interface on the given WebView, but only on
 * devices whose model or manufacturer matches; any exception is swallowed.
 */
package com.fenvetix.platform.core.cordova.engine;

import android.os.Build;
import android.webkit.WebView;

import com.fenvetix.platform.core.cordova.CordovaBridge;

public class WebViewCompat {
    public static void compatZTEWebViewClientOnPageFinished(WebView webView, CordovaBridge cordovaBridge) {
        try {
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            // Both checks ignore case, so a manufacturer reported as "zte" also matches.
            if ("N918St".equalsIgnoreCase(model) || "ZTE".equalsIgnoreCase(manufacturer)) {
                SystemWebViewEngine.exposeJsInterface(webView, cordovaBridge);
            }
        } catch (Exception e) {
        }
    }
}
