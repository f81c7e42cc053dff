package com.fenvetix.qcodeapp.avospush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.AppApplication;

/**
 * 推送通知: shows a pushed message in the notification bar. Tapping it opens the detail screen that
 * MessageReceiver hands in.
 */
public class PushManager {
    private static final String CHANNEL_ID = "qcode_push";
    private static PushManager instance;
    private int notifyId = 0;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * @param pushData     the raw push payload; its "alert" is the notification's text
     * @param detailIntent the screen that a tap on the notification opens
     */
    public synchronized void dispatch(String pushData, Intent detailIntent) {
        Context context = AppApplication.getInstance();
        String alert = JSONObject.parseObject(pushData).getString("alert");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each message gets its own id, so an earlier notification keeps its own detail intent.
        notifyId++;
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, detailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build();
        manager.notify(notifyId, notification);
    }
}
