package com.fenvetix.platform.core.cordova;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the fork's CordovaFragment (not in upstream Cordova): a fragment hosting the web
 * container. It loads the "url" argument, else config.xml's {@code <content src>}.
 */
public class CordovaFragment extends Fragment implements CordovaInterface {

    protected CordovaWebView appView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appView = new CordovaWebView(this);
        appView.loadUrl(getArguments() == null ? null : getArguments().getString("url"));
        return appView.getView();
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
    public void onDestroyView() {
        super.onDestroyView();
        appView.handleDestroy();
    }
}
