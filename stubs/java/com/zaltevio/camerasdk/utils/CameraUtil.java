/*
 * Stand-in for the face SDK camera module's CameraUtil, a device helper: only the application
 * context it holds while a preview runs is used.
 */
package com.zaltevio.camerasdk.utils;

import android.content.Context;

public class CameraUtil {
    public static Context sContext;
}
