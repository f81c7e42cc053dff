/*
 * Sends log messages to android.util.Log under one shared tag, and only when the debug flag is on.
 * Each method tests that flag before calling the matching Log level, so with the flag off every
 * call does nothing.
 */
package com.fenvetix.platform.core.bundle;

import com.fenvetix.platform.DebugConfig;

/**
 * Log.类型
 */

class BundleLog {
    /**
     * Read once when the class loads, and every method below tests this copy rather than
     * DebugConfig itself.
     */
    private static final boolean DEBUG = DebugConfig.DEBUG;
    /**
     * One tag for every call, so all output from this logger can be filtered by a single name.
     */
    private static String TAG = "BundleUpgrade";

    public static void d(String msg) {
        if (BundleLog.DEBUG) {
            android.util.Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (BundleLog.DEBUG) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (BundleLog.DEBUG) {
            android.util.Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (BundleLog.DEBUG) {
            android.util.Log.e(TAG, msg);
        }
    }

    /**
     * Forwards to e, so it is silenced by the same debug check.
     */
    public static void error(String msg) {
        e(msg);
    }

    public static void error(String msg, Throwable t) {
        e(msg, t);
    }

    public static void v(String msg, Throwable t) {
        if (BundleLog.DEBUG) {
            android.util.Log.v(TAG, msg, t);
        }
    }

    public static void d(String msg, Throwable t) {
        if (BundleLog.DEBUG) {
            android.util.Log.d(TAG, msg, t);
        }
    }

    public static void i(String msg, Throwable t) {
        if (BundleLog.DEBUG) {
            android.util.Log.i(TAG, msg, t);
        }
    }

    public static void w(String msg, Throwable t) {
        if (BundleLog.DEBUG) {
            android.util.Log.w(TAG, msg, t);
        }
    }

    public static void e(String msg, Throwable t) {
        if (BundleLog.DEBUG) {
            android.util.Log.e(TAG, msg, t);
        }
    }

    /**
     * String.format runs inside the check, so nothing is formatted while logging is off. A format
     * that does not match its arguments throws IllegalFormatException only when debug is on.
     */
    public static void verboseFormat(String format, Object... args) {
        if (BundleLog.DEBUG) {
            android.util.Log.v(TAG, String.format(format, args));
        }
    }

    public static void debugFormat(String format, Object... args) {
        if (BundleLog.DEBUG) {
            android.util.Log.d(TAG, String.format(format, args));
        }
    }

    public static void infoFormat(String format, Object... args) {
        if (BundleLog.DEBUG) {
            android.util.Log.i(TAG, String.format(format, args));
        }
    }

    public static void warnFormat(String format, Object... args) {
        if (BundleLog.DEBUG) {
            android.util.Log.w(TAG, String.format(format, args));
        }
    }

    public static void errorFormat(String format, Object... args) {
        if (BundleLog.DEBUG) {
            android.util.Log.e(TAG, String.format(format, args));
        }
    }
}
