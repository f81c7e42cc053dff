/*
 * Lets the JavaScript side read the launching intent's extras, signal that loading has completed,
 * and register a long-lived message channel. The "messageQueue" action stores the callback that
 * sendMessage and sendJavaScript later push results through, and every result is sent with
 * keepCallback set. One lock guards both the stored callback and the pending result, so that
 * registering the callback and sending a message cannot race.
 */
package com.fenvetix.platform.core.cordova.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.fenvetix.foundation.util.DisplayUtils;
import com.fenvetix.platform.core.launcher.Launcher;
import com.fenvetix.platform.core.cordova.CallbackContext;
import com.fenvetix.platform.core.cordova.CordovaArgs;
import com.fenvetix.platform.core.cordova.CordovaPlugin;
import com.fenvetix.platform.core.cordova.PluginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreActivity extends CordovaPlugin {
    public static final String ACTION_LOAD_COMPLETION = "loadCompletion";
    private static final String ACTION_GET_INTENT = "initialize";
    private static final String ACTION_MESSAGE = "messageQueue";
    public static final String PLUGIN_NAME = "CoreActivity";
    private final Object messageQueueLock = new Object();
    private CallbackContext messageQueue;
    // Holds a message until the JS side registers the message queue.
    private PluginResult pluginResult;

    /**
     * Unknown actions fall through to the base class, and its return value becomes this method's
     * result.
     */
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
        boolean status = false;
        if (action.equals(ACTION_GET_INTENT)) {
            status = this.initialize(callbackContext);
        } else if (action.equals(ACTION_LOAD_COMPLETION)) {
            status = this.loadCompletion();
        } else if (action.equals(ACTION_MESSAGE)) {
            synchronized (messageQueueLock) {
                messageQueue = callbackContext;
                // A result sent before registration is delivered now and then cleared, so it is
                // sent at most once.
                if (pluginResult != null) {
                    sendEventMessage(pluginResult);
                    pluginResult = null;
                }
            }
            status = true;
        } else {
            status = super.execute(action, args, callbackContext);
        }
        return status;
    }

    /**
     * Returns true even when the intent is null, and in that case the callback is never answered.
     */
    private boolean initialize(CallbackContext callbackContext) {
        Intent intent = cordova.getActivity().getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            JSONObject extrasJsonObject = Launcher.bundleToJson(extras);
            try {
                // Adds the tablet flag to the extras; a JSONException is ignored and the extras
                // are still returned.
                extrasJsonObject.put("isPad", DisplayUtils.isTablet(this.getActivity()));
            } catch (JSONException e) {
            }
            callbackContext.success(extrasJsonObject);
        }
        return true;
    }

    private boolean loadCompletion() {
        // The message is posted through the plugin manager from the UI thread, under the
        // "loadCompletion" name and with null data.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.getPluginManager().postMessage(ACTION_LOAD_COMPLETION, null);
            }
        });
        return true;
    }

    private void sendEventMessage(PluginResult pr) {
        // Keeping the callback open lets the same JS callback receive every later message instead
        // of closing after the first.
        pr.setKeepCallback(true);
        if (messageQueue != null) {
            messageQueue.sendPluginResult(pr);
        }
    }

    public void sendMessage(PluginResult pluginResult) {
        synchronized (messageQueueLock) {
            if (messageQueue != null) {
                sendEventMessage(pluginResult);
            } else {
                // Only one result is held, so a second send before registration replaces the
                // first.
                this.pluginResult = pluginResult;
            }
        }
    }

    /**
     * Wraps the statement as {"action":"exec","exec":statement} in an OK result, which is then
     * queued or sent like any other message.
     */
    public void sendJavaScript(String statement) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("action", "exec");
            obj.put("exec", statement);
        } catch (JSONException e) {
        }
        PluginResult cdvPlugResult = new PluginResult(PluginResult.Status.OK, obj);
        sendMessage(cdvPlugResult);
    }
}
