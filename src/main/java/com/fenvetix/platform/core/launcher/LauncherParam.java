/*
 * Wraps one launcher config entry as a JSON object, with getters and setters for title, type,
 * action and parameter that read and write that same object. The constructor ensures a "parameter"
 * key, adding an empty object when absent, so getParameter() is non-null unless it is later
 * overwritten with a non-object. The caller's JSONObject is held and changed in place, not copied.
 */
package com.fenvetix.platform.core.launcher;

import android.os.Bundle;
import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherParam {
    public static final String KEY_TITLE  = "title";
    public static final String KEY_TYPE   = "type";
    public static final String KEY_ACTION = "action";
    public static final String KEY_PARAMETER = "parameter";

    private JSONObject json;

    public LauncherParam(@NonNull JSONObject json) {
        // This put changes the caller's JSONObject, not a copy.
        if (! json.has(KEY_PARAMETER)) {
            try {
                json.put(KEY_PARAMETER, new JSONObject());
            } catch (JSONException e) {
            }
        }
        this.json = json;
    }

    public String getTitle() {

        return json.optString(KEY_TITLE);
    }

    public void setTitle(String title) {

        put(KEY_TITLE, title);
    }

    public String type() {

        return json.optString(KEY_TYPE);
    }

    public void setType(String type) {

        put(KEY_TYPE, type);
    }

    public String getAction() {

        return json.optString(KEY_ACTION);
    }

    public void setAction(String action) {

        put(KEY_ACTION, action);
    }

    public JSONObject getParameter() {

        return json.optJSONObject(KEY_PARAMETER);
    }

    public void setParameter(@NonNull JSONObject parameter) {

        put(KEY_PARAMETER, parameter);
    }

    public Object get(String name) {

        return json.opt(name);
    }

    public void put(String key, Object value) {

        try {
            // A JSONException, for example from a NaN number, is dropped and the field keeps its
            // old value.
            json.put(key, value);
        } catch (JSONException e) {
        }
    }

    public boolean contains(String name) {

        return json.has(name);
    }

    public Bundle toBundle() {

        // Through Launcher.jsonToBundle, nested objects become Bundles and arrays become their
        // string form.
        return Launcher.jsonToBundle(json);
    }

    public JSONObject getJson() {

        return json;
    }
}
