/*
 * Reports whether the device runs Android API level 14 or newer, checked afresh on each call.
 */
package com.zaltevio.camerasdk.utils;

import android.os.Build;

public class SdkVersionChecker {
    /** Property animations (API 14) are available. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
