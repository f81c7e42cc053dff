/*
 * Android service that runs bundle work on its own looper thread. onCreate starts a BundleThread
 * and builds a Handler on its looper. Each start command posts an UpgradeInfoTask, given
 * updateTask, which when run posts the BundleChecker singleton to the same handler. onDestroy
 * cancels downloads and quits the looper.
 */
package com.fenvetix.platform.core.bundle;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.fenvetix.platform.app.App;

import java.util.concurrent.Callable;

import bolts.Task;

public class BundleService extends Service {

    private volatile Handler handler;
    private volatile Looper looper;

    static void start() {

        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                Intent intent  = new Intent(App.getInstance().getApplicationContext(), BundleService.class);
                App.getInstance().getApplicationContext().startService(intent);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    static void stop() {

        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                Intent intent  = new Intent(App.getInstance().getApplicationContext(), BundleService.class);
                App.getInstance().getApplicationContext().stopService(intent);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BundleThread thread = new BundleThread();
        thread.start();
        // onStartCommand posts through handler, so it is assigned here in onCreate, which Android
        // calls before the first start command.
        looper = thread.getLooper();
        handler = new Handler(looper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        postTask(new UpgradeInfoTask(updateTask));
        // Asks the system to recreate the service and redeliver the last intent if the process is
        // killed.
        return Service.START_REDELIVER_INTENT;
    }

    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            postTask(BundleChecker.getInstance());
        }
    };

    private void postTask(Runnable task) {
        handler.post(task);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        BundleDownloadTask.cancelAll();
        // Quitting ends the background thread; any task still queued on handler never runs.
        looper.quit();
    }
}
