/*
 * Reports whether the user allows this app to show notifications, using the support library's
 * NotificationManagerCompat.
 */
package com.fenvetix.qcodeapp.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限
 */
public class NotificationsUtils {

    /** 用户是否允许本应用显示通知 */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
