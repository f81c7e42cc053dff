/*
 * Starts and stops an Android service whose only job is to begin periodic bundle upgrade checks.
 * startChecking stores the interval on the shared BundleUpgrader singleton, then posts a
 * startService call to the UI thread, and stop posts the matching stopService. The service does
 * not support binding.
 */
package com.fenvetix.platform.core.bundle;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.fenvetix.platform.app.App;

import java.util.concurrent.Callable;

import bolts.Task;

public class BundleCheckService extends Service {

    /**
     * 开始检查升级
     *
     * @param intervalSeconds 间隔时间 (秒)
     */
    static void startChecking(int intervalSeconds) {

        // The interval must be set before the service starts, because BundleUpgrader.start() reads
        // it only when it schedules.
        BundleUpgrader.getInstance().checkIntervalSeconds = intervalSeconds;
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                Intent intent  = new Intent(App.getInstance().getApplicationContext(), BundleCheckService.class);
                App.getInstance().getApplicationContext().startService(intent);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 停止检查升级
     */
    static void stop() {

        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                Intent intent  = new Intent(App.getInstance().getApplicationContext(), BundleCheckService.class);
                App.getInstance().getApplicationContext().stopService(intent);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BundleUpgrader.getInstance().start();
        // Every start command reschedules from scratch, because start() cancels any earlier
        // schedule first.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
