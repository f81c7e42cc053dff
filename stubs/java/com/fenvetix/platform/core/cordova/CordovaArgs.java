package com.fenvetix.platform.core.cordova;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the renamed Apache Cordova framework: the arguments of a plugin call.
 */
public class CordovaArgs {

    private final JSONArray baseArgs;

    public CordovaArgs(JSONArray args) {
        this.baseArgs = args;
    }

    public String getString(int index) throws JSONException {
        return baseArgs.getString(index);
    }
}
