package com.fenvetix.platform.core.cordova;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the renamed Apache Cordova framework (not served by any registry): what a plugin
 * reaches of its host, an activity or a fragment.
 */
public interface CordovaInterface {

    Activity getActivity();

    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    Object onMessage(String id, Object data);
}
