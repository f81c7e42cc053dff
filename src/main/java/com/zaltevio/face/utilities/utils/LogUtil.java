package com.zaltevio.face.utilities.utils;

import android.util.Log;

/**
 * The SDK's log. Levels: 0 verbose, 1 debug, 2 info, 3 warn, 4 error; a message is written when
 * logging is enabled and its level is at least MIN_LOG_LEVEL.
 */
public class LogUtil {
    public static int MIN_LOG_LEVEL = 3;
    public static boolean ENABLE_LOG = true;

    public static void w(String tag, String msg) {
        if (ENABLE_LOG && MIN_LOG_LEVEL <= 3) Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        if (ENABLE_LOG && MIN_LOG_LEVEL <= 3) Log.w(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        if (ENABLE_LOG && MIN_LOG_LEVEL <= 4) Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (ENABLE_LOG && MIN_LOG_LEVEL <= 4) Log.e(tag, msg, t);
    }
}
