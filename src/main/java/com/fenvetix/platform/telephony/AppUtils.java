/*
 * Reads facts about the running app and device through the Android Context, PackageManager,
 * ActivityManager and Environment APIs. Most lookups catch their failures and fall back to a fixed
 * value instead of throwing, such as an empty string, null, false, 0 or -1, so callers must test
 * for those values. isMainProcess builds on getTopPackageName, and the storage helpers build on
 * isSdcardMounted.
 */
package com.fenvetix.platform.telephony;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import com.fenvetix.platform.app.App;

import java.io.File;
import java.util.List;

/**
 * 应用程序相关工具类
 * 
 */
public class AppUtils {

    private AppUtils() {
        throw new AssertionError();
    }

    /**
     * get app version code
     * 
     * @param context the context
     * @return app version code
     */
    public static String getVersionCode(Context context) {

        String version = "";
        try {
            // Any lookup failure leaves the result as an empty string; on success the int code is
            // turned into text by concatenation, so 12 becomes "12".
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            version = version + versionCode;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * get app version name
     * 
     * @param context the context
     * @return app version name
     */
    public static String getVersionName(Context context) {

        String version = "";
        try {
            // If versionName is null, the concatenation yields the text "null".
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            version = version + versionName;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * 获取App的渠道号
     * 
     * @Description: 返回App的渠道号
     */
    public static String getAppChannel() {

        return App.getInstance().getChannel();
    }
    
    /**
     * 获取App的metadata中CRASH的值
     */
    public static String getCrashMetaValue(Context context) {

        String version = "get version error";
        try {
            // The lookup throws if the manifest has no meta-data bundle; that exception is caught
            // and the default text is returned, while a bundle without the CRASH key gives null.
            String CrashType =  context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CRASH");
            version = CrashType;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 判断栈顶任务是否属于当前应用
     *
     * @param context 上下文
     * @return 如果是，返回true；否则返回false；
     */
    public static boolean isMainProcess(Context context) {

        String packageName = context.getPackageName();
        String topActivityClassName = getTopPackageName(context);
        // Returns false whenever the top package cannot be read, including when GET_TASKS is not
        // granted.
        return packageName != null && topActivityClassName != null
                && topActivityClassName.equals(packageName);
    }

    /**
     * 获取栈顶Activity所属包名，无GET_TASKS权限或获取失败时返回null
     */
    public static String getTopPackageName(Context context) {

        String topActivityPackageName = null;
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
        PackageManager packageManager = context.getPackageManager();
        // 0 is PackageManager.PERMISSION_GRANTED; without the permission the query is skipped and
        // null is returned.
        if (packageManager.checkPermission("android.permission.GET_TASKS", context.getPackageName()) == 0) {
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = null;
            try {
                // Only the single most recent task is requested, since just its top activity's
                // package is needed.
                runningTaskInfos = activityManager.getRunningTasks(1);
                if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                    topActivityPackageName = runningTaskInfos.get(0).topActivity.getPackageName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return topActivityPackageName;
    }

    /**
     * 判断应用程序是否已安装
     * 
     * @param context 上下文
     * @param packageName 需要检测的包名称
     * @return true 已安装，反之未安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {

        boolean isInstalled = false;

        // Null or empty names return false without asking the PackageManager.
        if (packageName == null || "".equals(packageName)) {
            return isInstalled;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            // The call is used only for its exception: NameNotFoundException means the package is
            // unknown, and reaching the next line means it is installed.
            packageManager.getApplicationInfo(packageName,
                PackageManager.GET_UNINSTALLED_PACKAGES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isInstalled;
    }

    /**
     * 得到应用程序apk所在路径
     * 
     * @param context 上下文
     * @return 路径
     */
    public static String getApkPath(Context context) {

        // A null context yields an empty string rather than an exception.
        if (context == null) {
            return "";
        }

        return context.getPackageResourcePath();
    }

    /**
     * 返回Sdcard绝对路径
     * 
     * @return Sdcard路径
     */
    public static String getSdcardPath() {

        String path = "";
        boolean sdCardExist = isSdcardMounted();
        if (sdCardExist) {
            path = Environment.getExternalStorageDirectory().getPath();
        }
        return path;
    }

    /**
     * sdcard是否已挂载
     * 
     * @return true 已挂载,反之未挂载
     */
    public static boolean isSdcardMounted() {

        boolean result = false;
        String state = Environment.getExternalStorageState();
        // A read-only mount also counts as mounted, so getSdcardPath may return a path that cannot
        // be written.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            result = true;
        }
        return result;
    }

    /**
     * 获取sdcard可用空间（KB）
     * 
     * @return 可用空间(KB),没有挂载则为-1
     */
    public static long getSdcardAvailableKb() {

        // The result stays 0 if StatFs fails on a mounted card, which is distinct from the -1
        // returned for an unmounted card.
        long restKb = 0;

        boolean exist = isSdcardMounted();

        if (exist) {

            File sdcardDir = Environment.getExternalStorageDirectory();

            StatFs statFs = null;
            try {
                statFs = new StatFs(sdcardDir.getPath());
                long blocSize = statFs.getBlockSize();
                long availaBlock = statFs.getAvailableBlocks();

                // Both factors are long, so the product is computed in long range; 4096-byte
                // blocks times 1000 free blocks gives 4096000 / 1024 = 4000 KB.
                restKb = blocSize * availaBlock / 1024;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            restKb = -1;
        }

        return restKb;
    }
}
