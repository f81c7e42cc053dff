package com.fenvetix.platform.core.cordova;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the renamed Apache Cordova framework: an activity hosting the web container. It
 * loads the intent's "url" extra, else config.xml's {@code <content src>}.
 */
public class CordovaActivity extends FragmentActivity implements CordovaInterface {

    protected CordovaWebView appView;
    protected String launchUrl;
    private CordovaPlugin activityResultCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        String url = getIntent().getStringExtra("url");
        launchUrl = url != null ? url : appView.getContentSrc();
        if (launchUrl != null) {
            loadUrl(launchUrl);
        }
    }

    protected void init() {
        appView = new CordovaWebView(this);
        setContentView(appView.getView());
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        appView.loadUrl(url);
    }

    @Override
    public android.app.Activity getActivity() {
        return this;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        activityResultCallback = command;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        CordovaPlugin callback = activityResultCallback;
        activityResultCallback = null;
        appView.getPluginManager().onActivityResult(callback, requestCode, resultCode, intent);
    }

    /** Messages the plugins did not take; "exit" closes the page. */
    @Override
    public Object onMessage(String id, Object data) {
        if ("exit".equals(id)) {
            finish();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
        }
    }
}
