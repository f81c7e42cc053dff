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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        appView.loadUrl(getIntent().getStringExtra("url"));
    }

    protected void init() {
        appView = new CordovaWebView(this);
        setContentView(appView.getView());
    }

    @Override
    public android.app.Activity getActivity() {
        return this;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public Object onMessage(String id, Object data) {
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
