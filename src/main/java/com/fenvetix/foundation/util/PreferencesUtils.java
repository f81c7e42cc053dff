/*
 * Stores ints and booleans in one private SharedPreferences file and reads any stored value back
 * as a type the caller chooses.
 */
package com.fenvetix.foundation.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级键值存储
 */
public class PreferencesUtils {

    private static final String PREFERENCES_NAME = "foundation_preferences";

    private PreferencesUtils() {
        throw new AssertionError();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, int value) {
        // apply updates memory at once and writes to disk in the background, so the value can be
        // read back right away.
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /** 没有存过该键时返回 defaultValue */
    @SuppressWarnings("unchecked")
    public static <T> T getWithDefault(Context context, String key, T defaultValue) {
        Object value = preferences(context).getAll().get(key);
        // The cast is unchecked: if the caller's T does not match the stored type, the
        // ClassCastException appears where the result is used.
        return value == null ? defaultValue : (T) value;
    }
}
