/*
 * Stand-in for LeanCloud's push service (com.avos.avoscloud.PushService), an outside service: the
 * app starts it, and it runs without connecting anywhere. Pushes reach the app's MessageReceiver
 * only as broadcasts that a tester sends.
 */
package com.avos.avoscloud;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
