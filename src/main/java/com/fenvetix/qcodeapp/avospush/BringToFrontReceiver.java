/*
 * Brings this app's existing task to the front when the broadcast arrives. It scans the running
 * tasks for one whose top activity belongs to this package, and starts the login screen in a new
 * task if none is found.
 */
package com.fenvetix.qcodeapp.avospush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvetix.qcodeapp.module.login.controllers.LoginActivity;
import com.fenvetix.qcodeapp.util.LogUtils;

import java.util.List;

/**
 * 将应用的任务切换到前台;
 */
public class BringToFrontReceiver extends BroadcastReceiver {
    public final static String ACTION_BRING_TO_FRONT = "neal.push.test.action.BringToFront";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            /**
             * 和安卓的activity事务管理有关的类，比如：结束某个应用程序，移动栈顶程序到前台等
             */
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first 100 running tasks are checked, so if this app's task lies beyond
            // them, the login screen is started instead.
            List<ActivityManager.RunningTaskInfo>  list = am.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo info : list) {
                //区分你的是哪个packagename的
                if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                    // The loop returns right after moving the first matching task, so at most one
                    // task is brought forward.
                    am.moveTaskToFront(info.id, 0);
                    return;
                }
            }

            // 如果没有找到本应用的任务，直接启动登录页
            Intent startIntent = new Intent(context, LoginActivity.class);
            // NEW_TASK is needed because the context here is the receiver's, not an Activity.
            // SINGLE_TOP reuses a login screen that is already on top instead of stacking a second
            // one.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(startIntent);
        } catch (Exception e) {
            // Any failure in the lookup or launch is only logged, so the broadcast ends without
            // effect.
            LogUtils.i("task switch err!");
        }
    }
}
