package com.fenvetix.foundation.logging;

import android.util.Log;

/**
 * The foundation library's log: messages go to logcat under one tag.
 */
public class Logger {

    private static final String TAG = "foundation";

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(Throwable e, String message) {
        Log.e(TAG, String.valueOf(message), e);
    }
}
