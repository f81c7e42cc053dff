/*
 * Keeps the screen on and bright through one shared wake lock that acquire creates and takes, and
 * release gives up.
 */
package com.fenvetix.platform.face.codec;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockHelper {
    private static WakeLockHelper instance;

    PowerManager.WakeLock wakeLock;

    private WakeLockHelper() {

    }

    public static WakeLockHelper getInstance() {
        if (instance == null) {
            instance = new WakeLockHelper();
        }
        return instance;
    }

    public void acquire(Context context) {
        // A second acquire while the lock is held does nothing, so a single release frees it.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
            wakeLock.acquire();
        }
    }

    public void release() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
