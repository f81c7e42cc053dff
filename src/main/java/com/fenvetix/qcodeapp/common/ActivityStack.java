/*
 * Keeps a process-wide record of activities in a static stack, plus a weak reference to the
 * activity most recently resumed. It is used to finish one or all screens, exit the process, and
 * tell whether the app process is in the foreground. BaseActivity and BaseMarqueeActivity add
 * themselves in onCreate, remove themselves in onDestroy and set themselves current in onResume.
 */
package com.fenvetix.qcodeapp.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.fenvetix.qcodeapp.AppApplication;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    /**
     * Stays null until the first addActivity call; getActivityCount reports zero in that case.
     */
    private static Stack<Activity> activityStack;
    /**
     * Held weakly, so a destroyed screen can still be collected; get() then returns null.
     */
    private WeakReference<Activity> currentActivity;

    private ActivityStack() {
    }

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * Removal matches by equals, so only that exact instance is dropped.
     */
    void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    public void setCurrentActivity(Activity activity) {
        // A new reference is made only when none is held, the held one was cleared, or a different
        // activity resumes.
        if (currentActivity == null || !activity.equals(currentActivity.get())) {
            currentActivity = new WeakReference<>(activity);
        }
    }

    public int getActivityCount() {
        return activityStack != null ? activityStack.size() : 0;
    }

    /**
     * 关闭指定Activity
     */
    private void finishActivityInstance(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 关闭第一个指定类名的Activity
     */
    public synchronized void finishActivitiesOfClass(Class<?> cls) {
        // Only the first match in insertion order is finished; later instances of the same class
        // stay open. finish() does not remove the entry here, because removal happens later
        // through onDestroy.
        for (Activity activity : activityStack) {
            if (activity != null && activity.getClass().equals(cls)) {
                finishActivityInstance(activity);
                break;
            }
        }
    }

    /**
     * 关闭所有Activity
     */
    public synchronized void finishAllActivities() {
        // The size is read once, and finish() does not shrink the stack during the loop. clear()
        // then empties the stack, and the later onDestroy calls find nothing to remove.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出应用程序
     */
    public void exitApp(Context context) {
        // The order is: finish every screen, ask the system to kill this package's background
        // processes, then end the process. Any exception is swallowed.
        try {
            finishAllActivities();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    /**
     * app是否在前台运行
     */
    public static boolean isAppInForeground() {
        Context context = AppApplication.getInstance();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // Only the process named after the package is checked. It counts as foreground only at
        // IMPORTANCE_FOREGROUND, and false is returned if it is not listed.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
