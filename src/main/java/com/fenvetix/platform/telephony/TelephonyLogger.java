/*
 * Writes debug lines; String.valueOf turns a null message into "null".
 */
package com.fenvetix.platform.telephony;

import android.util.Log;

/**
 * 调试日志
 */
public class TelephonyLogger {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
