/*
 * Reports whether Build.MANUFACTURER is "Xiaomi", ignoring case; the context argument is not read.
 */
package com.fenvetix.platform.telephony;

import android.content.Context;
import android.os.Build;

/**
 * 机型相关判断
 */
public class SystemUtils {

    /** 小米系统的相册直接返回图片路径，不必按文档 Uri 解析 */
    public static boolean prefersDirectImagePath(Context context) {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
