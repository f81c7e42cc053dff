package com.fenvetix.platform.core.cordova.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvetix.platform.core.cordova.CordovaBridge;

/**
 * Stand-in for the renamed Apache Cordova framework: sets up the system WebView and exposes the
 * bridge (the fork makes exposeJsInterface public and applies WebViewCompat's workaround when a
 * page finishes).
 */
public class SystemWebViewEngine {

    private final WebView webView;
    private CordovaBridge bridge;

    public SystemWebViewEngine(Context context) {
        this.webView = new WebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init(CordovaBridge bridge) {
        this.bridge = bridge;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                WebViewCompat.compatZTEWebViewClientOnPageFinished(view, SystemWebViewEngine.this.bridge);
            }
        });
        exposeJsInterface(webView, bridge);
    }

    public WebView getView() {
        return webView;
    }

    @SuppressLint("AddJavascriptInterface")
    public static void exposeJsInterface(WebView webView, CordovaBridge bridge) {
        webView.addJavascriptInterface(bridge, "_cordovaNative");
    }
}
