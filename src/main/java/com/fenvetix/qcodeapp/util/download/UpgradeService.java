/*
 * Checks a server for a newer app version, offers it on an upgrade screen, and on request
 * downloads and installs the package. A start without the download extra runs a check on a
 * background thread, at most once in six hours. A successful reply with a non-empty upgrade flag
 * opens UpgradeActivity with the title, description and URL. A start whose intent carries way
 * "download" fetches the URL stored by that check into a fresh local file and shows a progress
 * notification under one id. It reports start, progress, completion or failure to a listener
 * registered through the binder, then installs on success and stops itself on either outcome.
 */
package com.fenvetix.qcodeapp.util.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.FileUtils2;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.common.ActivityStack;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.login.controllers.UpgradeActivity;
import com.fenvetix.qcodeapp.module.login.models.net.bean.UpgradeBean;
import com.fenvetix.qcodeapp.module.login.models.net.TokenApi;
import com.fenvetix.qcodeapp.net.HttpRequest;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.callback.FileResponseHandler;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.util.DateUtil;
import com.fenvetix.qcodeapp.util.FileUtils;
import com.fenvetix.qcodeapp.util.JSONUtil;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class UpgradeService extends Service {

    /**
     * One id for every notification here, so each notify replaces the one showing and cancelNotify
     * removes whichever is current.
     */
    private static final int NOTIFICATION_CODE = 99;
    private NotificationManager mNotificationManager;
    /**
     * Created in sendNotify and reused by updateNotify and failNotify, so those two need
     * sendNotify to have run first.
     */
    private NotificationCompat.Builder builder;
    private Notification notification;

    private UpgradeServiceBinder mUpgradeServiceBinder = new UpgradeServiceBinder();
    /**
     * Null until a download begins; start or progress makes onStartCommand skip a new check.
     */
    private UpgradeStatus mStatus;
    /**
     * Single listener set through the binder; a later registration replaces the earlier one, and
     * every callback checks it for null.
     */
    private OnUpgradeProgressListener mOnUpgradeProgressListener;

    /**
     * Set by dealUpgradeInfoData and read when a download start reaches this same service
     * instance.
     */
    private String mClientUrl;

    /**
     * Static, so it outlives service instances for the whole process; dealUpgradeInfoData sets it
     * false after the first reply, which blocks later checks.
     */
    public static boolean isShowUpGradeDialog = true;//程序运行过程中是否允许弹出升级弹窗

    @Override
    public void onCreate() {
        super.onCreate();

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, as when the system restarts a sticky service, does nothing and asks not
        // to be restarted again.
        if (intent == null)
            return START_NOT_STICKY;
        long lastUpdateTime = DateUtil.getLastUpdateTime(this);
        long nowTime = System.currentTimeMillis();

        String way = intent.getStringExtra("way");
        // The download branch skips the time, status and dialog gates and returns START_STICKY.
        if (way != null && "download".equals(way)) {
            //下载升级包.apk
            HttpRequest httpRequest = setDownloadUpgradeRequest(mClientUrl)
                    .setHandler(new UpgradeResponseHandler(createApkFile(mClientUrl)))
                    .build();
            httpRequest.enqueue();

            // Shows the notification at 0 % and creates the builder that later progress and
            // failure notices reuse.
            sendNotify();
            return START_STICKY;
        }
        //更新升级信息
        if (nowTime - lastUpdateTime < 6 * 3600 * 1000)
            return START_NOT_STICKY;
        if (mStatus == UpgradeStatus.start || mStatus == UpgradeStatus.progress)
            return START_NOT_STICKY;

        if (!isShowUpGradeDialog)
            return START_NOT_STICKY;
        //升级信息（用于新版本版本检查更新）
        getUpgradeInfo();
        return START_STICKY;
    }

    /******************升级下载相关***********************/
    private void getUpgradeInfo() {

        // Sends the request on a new thread; the callback parses the reply as UpgradeBean and
        // hands the result to dealUpgradeInfoData, while failures get only the default handling.
        final TokenApi tokenApi = ModelProvider.getInstance().getLoginRequest();
        Thread thread = new Thread() {
            @Override
            public void run() {
                tokenApi.requestToken()
                        .setCallback(new JsonCallback<CommonBean>() {
                            @Override
                            public void onSuccess(CommonBean tokenBean) {
                                super.onSuccess(tokenBean);
                                dealUpgradeInfoData(tokenBean);
                            }

                            @Override
                            protected CommonBean parser(String data) {
                                return JSONUtil.parseObject(data, UpgradeBean.class);
                            }

                            @Override
                            protected void onFailure(NetResponse netResponse, Throwable error) {
                                super.onFailure(netResponse, error);
                            }
                        }).execute();
            }
        };
        thread.start();
    }

    /**
     * Acts only on a non-null reply, and any such reply, even one with an error code, turns off
     * further checks. Only retCode "000000" with a non-empty upgrade flag leads on to
     * UpgradeActivity.
     */
    private void dealUpgradeInfoData(final CommonBean upgradeBean) {
        if (upgradeBean == null) {
            return;
        }
        isShowUpGradeDialog = false;
        if ("000000".equals(upgradeBean.getRetCode())) {
            UpgradeBean bean = (UpgradeBean) upgradeBean.getBean();
            String mMustUp = bean.getUpgradeMust();
            String mTitle = bean.getUpgradeTitle();
            String clientDes = bean.getUpgradeDesc();
            mClientUrl = bean.getUpgradeUrl();
            // An empty flag leaves things as they are; "1" marks the upgrade mandatory and any
            // other non-empty value optional.
            if (!StringUtils.isEmpty(mMustUp)) {
                Intent intent = new Intent(this, UpgradeActivity.class);
                // Needed because the activity is started from a service, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("clientTitle", mTitle);
                intent.putExtra("clientDes", text2Html(clientDes));
                intent.putExtra("mClientUrl", mClientUrl);
                intent.putExtra("isMustUp", mMustUp.equals("1"));
                // The screen appears only while the app has activities and is in the foreground;
                // otherwise the service stops without showing it.
                if (ActivityStack.getInstance().getActivityCount() > 0 && ActivityStack.isAppInForeground()) {
                    startActivity(intent);
                } else {
                    stopSelf();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients use the returned binder to register a progress listener.
        return mUpgradeServiceBinder;
    }

    /**
     * 显示升级包下载Notification
     */
    private void sendNotify() {
        builder = new NotificationCompat.Builder(UpgradeService.this);
        builder.setContentTitle(getString(exocr.R.string.app_name));
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(android.R.drawable.stat_sys_download);

        RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_upgrade);
        remoteViews.setImageViewResource(R.id.id_upgrade_image_logo, getApplicationInfo().icon);
        remoteViews.setTextViewText(R.id.id_upgrade_prompt_text, getString(R.string.app_upgrade_downing_notification_space));
        // Maximum 100, current 0, not indeterminate.
        remoteViews.setProgressBar(R.id.id_upgrade_progressBar, 100, 0, false);
        builder.setCustomContentView(remoteViews);

        notification = builder.build();
        // Assigning, not OR-ing, leaves FLAG_NO_CLEAR as the only flag, so the user cannot swipe
        // the notice away during the download.
        notification.flags = Notification.FLAG_NO_CLEAR;
        mNotificationManager.notify(NOTIFICATION_CODE, notification);
    }

    /**
     * 更新升级包下载Notification
     */
    private void updateNotify(int progress) {
        // Builds a fresh view on the same layout, with the percent placed between two string
        // resources and the bar set to progress out of 100.
        RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_upgrade);
        remoteViews.setImageViewResource(R.id.id_upgrade_image_logo, getApplicationInfo().icon);
        remoteViews.setTextViewText(R.id.id_upgrade_prompt_text, getString(R.string.app_upgrade_downing_notification) + progress + getString(R.string.app_upgrade_downing));
        remoteViews.setProgressBar(R.id.id_upgrade_progressBar, 100, progress, false);
        builder.setCustomContentView(remoteViews);

        notification = builder.build();
        notification.flags = Notification.FLAG_NO_CLEAR;
        mNotificationManager.notify(NOTIFICATION_CODE, notification);
    }

    /**
     * 显示升级失败Notification弹窗
     */
    private void failNotify() {
        RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_upgrade_fail);
        remoteViews.setImageViewResource(R.id.id_upgrade_fail_image_logo, getApplicationInfo().icon);
        remoteViews.setTextViewText(R.id.id_upgrade_fail_prompt_text, getString(R.string.app_upgrade_upgrade_fail));
        // The builder from sendNotify keeps the title, time and small icon set there.
        builder.setCustomContentView(remoteViews);

        notification = builder.build();
        // Unlike the download notice, this one is cleared when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(NOTIFICATION_CODE, notification);
    }

    /**
     * 取消Notification
     */
    private void cancelNotify() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_CODE);
        }
    }

    /**
     * 下载升级包请求
     */
    private HttpRequest.Builder setDownloadUpgradeRequest(String url) {
        // Returns the configured GET builder without sending it; the caller adds the file handler,
        // builds and enqueues.
        return HttpRequest.newBuilder()
                .setUrl(url)
                .addHeader("Accept-Encoding", "gzip, deflate")
                .addHeader("Content-Type", "text/plain;charset=UTF-8")
                .setMethod("GET");
    }

    /**
     * 创建升级包下载本地存储文件
     */
    private File createApkFile(String url) {
        // The path is derived from the URL. Any file already there is deleted so the download
        // writes into an empty file, and the method returns null if creation fails or throws.
        String filePath = FileUtils.getDownloadFilePath(url);
        File file = new File(filePath);

        try {
            FileUtils2.deleteFile(file);
            if (file.createNewFile()) {
                return file;
            } else {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 升级包下载进度监听
     */
    private class UpgradeResponseHandler extends FileResponseHandler {

        /**
         * Last percent shown, so an unchanged value is not redrawn.
         */
        private long cacheProgress = 0;
        /**
         * Raised by the timer thread and cleared by onProgress after each redraw.
         */
        private boolean isUpdateNotify = false;
        private final Timer timer = new Timer();

        UpgradeResponseHandler(File file) {
            super(file);
        }

        @Override
        public void onStart() {
            //消息弹框
            mStatus = UpgradeStatus.start;
            if (mOnUpgradeProgressListener != null) {
                mOnUpgradeProgressListener.preUpgradeDialog();
            }
            // First after 2 s, then every 2 s, the flag is raised, so onProgress redraws at most
            // once per tick however often bytes arrive.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isUpdateNotify = true;
                }
            }, 2000, 2000);
        }

        @Override
        public void onProgress(final int progress, final int max) {
            //消息弹框
            mStatus = UpgradeStatus.progress;
            // Double division avoids integer truncation: progress 512 of max 2048 gives 0.25 * 100
            // = 25. A max of 0 gives NaN or infinity, which the cast turns into 0 or
            // Integer.MAX_VALUE.
            int percent = (int) ((double) progress / (double) max * 100);
            // Skips when no tick has passed or the percent is unchanged. Clearing the flag makes
            // the next redraw wait for the next tick.
            if (isUpdateNotify && percent != cacheProgress) {
                if (mOnUpgradeProgressListener != null) {
                    mOnUpgradeProgressListener.updateUpgradeDialog(percent);
                }
                updateNotify(percent);
                cacheProgress = percent;
                isUpdateNotify = false;
            }
        }

        @Override
        protected void onSuccess(File file, NetResponse netResponse) {
            //消息弹框
            mStatus = UpgradeStatus.success;
            if (mOnUpgradeProgressListener != null) {
                mOnUpgradeProgressListener.completeUpgradeDialog(file);
            }
            // The progress notice goes away before the file is passed to the installer. Cancelling
            // the timer ends its background thread.
            cancelNotify();
            installApk(file);
            stopSelf();
            timer.cancel();
            mStatus = UpgradeStatus.success;
        }

        @Override
        protected void onFailure(NetResponse netResponse, Throwable error) {
            mStatus = UpgradeStatus.fail;

            if (mOnUpgradeProgressListener != null) {
                mOnUpgradeProgressListener.failUpgradeDialog();
            }

            // The ongoing notice is cancelled and the failure notice is posted in its place under
            // the same id.
            cancelNotify();
            failNotify();

            stopSelf();
            timer.cancel();
        }
    }

    public class UpgradeServiceBinder extends Binder {
        /**
         * Stores the listener that the download handler's callbacks report to.
         */
        public void setOnUpgradeProgress(OnUpgradeProgressListener onUpgradeProgressListener) {
            mOnUpgradeProgressListener = onUpgradeProgressListener;
        }
    }


    /**
     * 安装升级包
     */
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this, "com.fenvetix.cloudpos.qcodeapp.myFileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Turns line breaks into <br/> and strips \r, so "a\r\nb" splits into "a\r" and "b", joins as
     * "a\r<br/>b" and becomes "a<br/>b". Text without \n, including null mapped to "", is returned
     * unchanged, and split drops trailing empty lines.
     */
    private String text2Html(String source) {
        if (source == null) {
            return "";
        }
        if (source.contains("\n")) {
            String[] des = source.split("\n");
            StringBuilder desBuilder = new StringBuilder();
            for (int i = 0; i < des.length - 1; i++) {
                desBuilder.append(des[i]).append("<br/>");
            }
            source = desBuilder.append(des[des.length - 1]).toString().replaceAll("\\r", "");
        }
        return source;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because mStatus belongs to this instance, a new instance starts again at null.
        mStatus = UpgradeStatus.destroy;
    }

    private enum UpgradeStatus {
        start, progress, success, fail, destroy
    }

    /**
     * Called with preUpgradeDialog when the download starts, updateUpgradeDialog with a 0–100
     * percent at most every two seconds, then either completeUpgradeDialog with the saved file or
     * failUpgradeDialog.
     */
    public interface OnUpgradeProgressListener {

        void preUpgradeDialog();

        void updateUpgradeDialog(int percent);

        void completeUpgradeDialog(File apkFile);

        void failUpgradeDialog();
    }


}
