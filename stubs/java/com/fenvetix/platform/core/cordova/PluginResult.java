/*
 * Holds a status and a JSON message; Cordova's exception and invalid-action statuses are missing
 * here.
 */
package com.fenvetix.platform.core.cordova;

import org.json.JSONObject;

/**
 * Stand-in for the renamed Apache Cordova framework: a plugin's answer to the page.
 */
public class PluginResult {

    public enum Status {NO_RESULT, OK, ERROR}

    private final Status status;
    private final String encodedMessage;
    private boolean keepCallback;

    public PluginResult(Status status, String message) {
        this.status = status;
        this.encodedMessage = message == null ? "null" : JSONObject.quote(message);
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.encodedMessage = message.toString();
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    public Status getStatus() {
        return status;
    }

    /** The message as JSON text. */
    public String getMessage() {
        return encodedMessage;
    }
}
