/*
 * Holds one global, mutable debug flag, on by default.
 */
package com.fenvetix.platform;

/**
 * 平台库统一调试控制类
 */
public class DebugConfig {
    public static boolean DEBUG = true;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }
}
