/*
 * A Cordova activity that turns the "loadCompletion" message into an onLoadCompleted hook for
 * subclasses. It also offers two helpers that send raw JavaScript or an action message to the page
 * through the "CoreActivity" plugin. onCreate and init only pass through to the base class.
 */
package com.fenvetix.platform.app;

import android.os.Bundle;

import com.fenvetix.platform.core.cordova.CordovaActivity;
import com.fenvetix.platform.core.cordova.PluginResult;
import com.fenvetix.platform.core.cordova.plugin.CoreActivity;

import org.json.JSONObject;

public class LKLSTCompatActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public Object onMessage(String id, Object message) {
        if ("loadCompletion".equals(id)) {
            onLoadCompleted();
            return null;
        } else {
            // Any other message id keeps the base activity's handling and return value.
            return super.onMessage(id, message);
        }
    }

    protected void onLoadCompleted() {

    }

    protected final void sendJavaScript(String js) {
        // If the plugin is not registered, the script is dropped without an error.
        CoreActivity plugin = (CoreActivity) appView.getPluginManager().getPlugin("CoreActivity");
        if (plugin != null) {
            plugin.sendJavaScript(js);
        }
    }

    protected final void sendMessage(String action, Object message) {
        CoreActivity plugin = (CoreActivity) appView.getPluginManager().getPlugin("CoreActivity");
        if (plugin != null) {
            try {
                // The payload has the form {"action": action, "message": message}, and the
                // "message" key is left out when message is null.
                JSONObject obj = new JSONObject();
                obj.put("action", action);
                if (message != null) {
                    obj.put("message", message);
                }

                // Any exception while building or sending the payload is swallowed, so callers get
                // no signal of failure.
                plugin.sendMessage(new PluginResult(PluginResult.Status.OK, obj));
            } catch (Exception ignored) {
            }
        }
    }
}
