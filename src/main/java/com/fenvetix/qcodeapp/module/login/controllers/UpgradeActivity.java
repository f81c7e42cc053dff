/*
 * Prompts the user to upgrade the app and drives the download and install of the new APK. onCreate
 * reads title, description, URL and the forced flag from the intent, but only when the app has
 * activities and is in the foreground; otherwise it stops UpgradeService and finishes. Choosing to
 * upgrade binds and starts UpgradeService, whose progress callbacks feed a progress dialog held by
 * ProgressDialogHolder. The installReady and upgradeFailed flags, shared by the dialog listeners
 * and the service callbacks, decide whether a tap installs, retries or does nothing. An APK is
 * installed only if its package name and signatures match the installed app.
 */
package com.fenvetix.qcodeapp.module.login.controllers;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.permission.PermissionUtil;
import com.fenvetix.qcodeapp.common.ActivityStack;
import com.fenvetix.qcodeapp.util.CheckUtil;
import com.fenvetix.qcodeapp.util.FileUtils;
import com.fenvetix.qcodeapp.widget.CommDialog;
import com.fenvetix.qcodeapp.util.download.DownloadDialogManager;
import com.fenvetix.qcodeapp.util.download.UpgradeService;
import com.fenvetix.qcodeapp.widget.DownloadTextProgress;

import java.io.File;
import java.util.Arrays;

/**
 * @ClassName: UpgradeActivity
 * @PackageName: com.fenvetix.qcodeapp.module.login.controllers
 */
public class UpgradeActivity extends AppCompatActivity implements ServiceConnection{
    private String clientTitle;
    private String clientDes;
    private String mClientUrl;
    /**
     * True makes the prompt forced: no close option, and declining exits the app.
     */
    private boolean mustUpgrade;
    private UpgradeService.UpgradeServiceBinder mUpgradeServiceBinder;

    /**
     * 下载弹窗
     */
    private CommDialog downloadDialog;

    /**
     * 是否完成下载,是否可直接安装
     */
    private boolean installReady = false;
    /**
     * 是否升级失败
     */
    private boolean upgradeFailed = false;
    private final ProgressDialogHolder progressHolder = new ProgressDialogHolder();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //有activity 且在前台时才弹出
        if(ActivityStack.getInstance().getActivityCount()>0&& ActivityStack.isAppInForeground()){
            clientTitle = getIntent().getStringExtra("clientTitle");
            clientDes = getIntent().getStringExtra("clientDes");
            mClientUrl = getIntent().getStringExtra("mClientUrl");
            mustUpgrade = getIntent().getBooleanExtra("isMustUp", false);
            // This screen is in front now: its dialogs and file checks use it.
            ActivityStack.getInstance().setCurrentActivity(this);
            showUpgradeDialog();
        }else{
            stopService(new Intent(this,UpgradeService.class));
            finish();
        }
    }

    /**
     * 展示更新弹框
     */
    private void showUpgradeDialog() {
        // Four dialogs follow from two choices: forced or optional, and APK already valid on disk
        // (install button) or not (upgrade button).
        if (!mustUpgrade) {
            if (isApkDownloaded()){
                installReady = true;
                DownloadDialogManager.showDialog(this,
                        clientTitle,
                        clientDes,
                        getString(R.string.app_upgrade_not_upgrade),
                        getString(R.string.app_upgrade_install),new UpgradeDialogClickListener());
            }else {
                //非强制更新弹框
                DownloadDialogManager.showDialog(this,
                        clientTitle,
                        clientDes,
                        getString(R.string.app_upgrade_not_upgrade),
                        getString(R.string.app_upgrade_to_upgrade),new UpgradeDialogClickListener());
            }
        } else {
            if (isApkDownloaded()){
                installReady = true;
                DownloadDialogManager.showKnowDialogNoClose(this,
                        clientTitle,
                        clientDes,
                        getString(R.string.app_upgrade_install),
                        new UpgradeDialogClickListener());
            }else {
                //强制更新弹框
                DownloadDialogManager.showKnowDialogNoClose(this,
                        clientTitle,
                        clientDes,
                        getString(R.string.app_upgrade_to_upgrade),
                        new UpgradeDialogClickListener());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 120 is the request code passed with the storage permission request in
            // UpgradeDialogClickListener.
            case 120:
                //写入sd卡 只有一个权限所以直接判断即可
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                }else if (permissions.length > 0) {
                    // Denial hands the permission name to CheckUtil, which handles a permission
                    // the user has refused.
                    CheckUtil.getInstance().checkUserBanPermission(this, permissions[0]);
                }
                break;
        }
    }

    private void startDownload(){
        final Intent intent = new Intent(this,UpgradeService.class);
        intent.putExtra("way","download");
        // Binding delivers the binder to onServiceConnected for progress callbacks; starting the
        // service as well keeps it running on its own until stopService is called.
        this.bindService(intent,this,BIND_AUTO_CREATE);
        this.startService(intent);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes UpgradeService returns its own UpgradeServiceBinder from binding.
        mUpgradeServiceBinder = (UpgradeService.UpgradeServiceBinder)service;
        mUpgradeServiceBinder.setOnUpgradeProgress(new UpgradeService.OnUpgradeProgressListener() {
            @Override
            public void preUpgradeDialog() {
                progressHolder.showProgressDialog();
            }

            @Override
            public void updateUpgradeDialog(int progress) {
                progressHolder.updateProgress(progress);
            }

            @Override
            public void completeUpgradeDialog(File apkFile) {
                // Completion only pushes progress to 100, which sets installReady; installing
                // waits for a tap on the progress bar.
                progressHolder.updateProgress(100);
            }

            @Override
            public void failUpgradeDialog() {
                UpgradeActivity.this.onUpgradeFailed();
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * 升级失败
     */
    private void onUpgradeFailed() {
        progressHolder.showFailedState();
    }

    /**
     * 保存是否存在
     * @return 下载状态
     */
    private boolean isApkDownloaded() {
        // The local path is derived from the download URL, so the same URL always maps to the same
        // file.
        final String path = FileUtils.getDownloadFilePath(mClientUrl);
        File file = new File(path);
        // Validation uses the activity that onCreate stored in ActivityStack, so this must not run
        // before that call.
        return file.exists() && isApkValid(ActivityStack.getInstance().getCurrentActivity(), path);
    }

    private boolean isApkValid(Context context, String path) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // getPackageArchiveInfo returns null when the file cannot be parsed as an APK, which
            // is treated as not downloaded.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if (packageInfo == null || !context.getPackageName().equals(packageInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same signatures in the same order, e.g. an archive signed
            // with a different key gives false; an archive with no signatures is also rejected,
            // and any exception counts as invalid.
            return packageInfo.signatures != null && packageInfo.signatures.length > 0
                    && Arrays.equals(packageInfo.signatures, installedInfo.signatures);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 进度弹框信息持有类
     */
    private class ProgressDialogHolder {
        private DownloadTextProgress progressBar;
        private TextView titleView,messageView,cancelView;

        /**
         * Runs from the service callback preUpgradeDialog, and again on each retry, since a retry
         * calls startDownload.
         */
        private void showProgressDialog() {
            //需要使用到Fragment的dialog
            final FragmentActivity activity = (FragmentActivity) ActivityStack.getInstance().getCurrentActivity();
            final View viewMiddle = View.inflate(activity, R.layout.download_progress, null);
            messageView = (TextView) viewMiddle.findViewById(R.id.alert_dialog_message_text_view);
            titleView = (TextView) viewMiddle.findViewById(R.id.alert_dialog_title_tv);
            cancelView =(TextView) viewMiddle.findViewById(R.id.alert_dialog_message_cancel);
            progressBar = (DownloadTextProgress) viewMiddle.findViewById(R.id.alert_dialog_message_progress);
            progressBar.setVisibility(View.VISIBLE);

            titleView.setText(clientTitle);
            cancelView.setVisibility(View.GONE);
            // API 24 and above take the flags overload of Html.fromHtml, since the single-argument
            // form is deprecated there.
            if (Build.VERSION.SDK_INT >= 24) {
                // API版本在7.0及以上
                messageView.setText(Html.fromHtml(clientDes,Html.FROM_HTML_MODE_LEGACY));
            }else {
                messageView.setText(Html.fromHtml(clientDes));
            }

            // A retry calls this again, so an existing dialog is dismissed and a new one is built
            // each time rather than reused.
            if (downloadDialog == null) {
                downloadDialog = new CommDialog(activity.getSupportFragmentManager());
            }else {
                // 关闭已有的弹窗后重新创建
                downloadDialog.dismissAllowingStateLoss();
                downloadDialog = new CommDialog(activity.getSupportFragmentManager());
            }
            CommDialog.Builder builder2 = downloadDialog.new Builder("");
            downloadDialog.setBuilder(builder2);
            downloadDialog.setMiddleView(viewMiddle);
            downloadDialog.setCancelable(false);
            downloadDialog.show();

            //对进度条的监听支持开始安装和重新下载的操作
            progressBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While downloading neither flag is set and taps are ignored; once ready, a
                    // missing or invalid file triggers a new download instead of an install.
                    if (installReady) {
                        if (isApkDownloaded()) {
                            installApk(getDownloadFile());
                        } else {
                            startDownload();
                        }
                    } else if (upgradeFailed) {
                        upgradeFailed = false;
                        startDownload();
                    }
                }
            });
            //取消按钮处理
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //确保dialog已被初始化
                    if(downloadDialog != null){
                        //不是强制更新
                        if(!mustUpgrade){
                            downloadDialog.dismissAllowingStateLoss();
                        }else {
                            // With a forced upgrade, cancelling exits the whole app instead of
                            // leaving it on the old version.
                            ActivityStack.getInstance().exitApp(ActivityStack.getInstance().getCurrentActivity());
                        }
                    }
                }
            });
        }


        /**
         * 设置更新失败状态
         */
        private void showFailedState() {
            upgradeFailed = true;
            // -1 is passed to the progress bar as the failed state, and upgradeFailed makes the
            // next tap retry.
            progressBar.setProgress(-1);
        }

        /**
         * 更新进度
         * @param progress 当前进度
         */
        private void updateProgress(int progress) {
            // installReady is set only when the dialog views exist, i.e. after showProgressDialog
            // has run.
            if (messageView != null) {
                if (progress == 100) {
                    progressBar.setProgress(progress);
                    //完成下载吧状态改变
                    installReady = true;
                } else {
                    progressBar.setProgress(progress);
                }
            }
            // The null check covers progress that arrives before showProgressDialog has built the
            // bar.
            if(progressBar!=null){
                progressBar.setProgress(progress);
            }
        }
    }

    /**
     * 点击事件
     */
    private class UpgradeDialogClickListener extends DownloadDialogManager.AlertDialogClickListener {

        @Override
        public void clickCallBack(CommDialog.ButtonTypeEnum bte, CommDialog dialogFragment) {
            switch (bte) {
                case RIGHT_BUTTON:
                    // installReady was set in showUpgradeDialog when a valid APK already exists,
                    // so no download is needed then.
                    if (installReady) {
                        installApk(getDownloadFile());
                    } else {

                        // The prompt is dismissed only when permission is already held; otherwise
                        // it stays open while onRequestPermissionsResult waits for the answer on
                        // code 120.
                        if (PermissionUtil.hasPermission(UpgradeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            //已经授权过
                            dialogFragment.dismissAllowingStateLoss();
                            startDownload();
                        } else {
                            PermissionUtil.requestPermissions(UpgradeActivity.this,
                                    getString(R.string.face_authenticate_storage_permission),
                                    120,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        }
                    }
                    break;
                case LEFT_BUTTON:
                    // 判断是否是强制更新
                    if (mustUpgrade) {
                        //强制更新弹框
                        dialogFragment.dismissAllowingStateLoss();
                        // Declining a forced upgrade finishes every activity on the stack; an
                        // optional decline stops only the upgrade service.
                        ActivityStack.getInstance().finishAllActivities();
                    } else {
                        dialogFragment.dismissAllowingStateLoss();
                        final Intent intent = new Intent(UpgradeActivity.this,UpgradeService.class);
                        UpgradeActivity.this.stopService(intent);
                    }
                    finish();
                    break;
            }
        }
    }

    /**
     * 获取下载文件
     * @return 本地下载好的文件
     */
    private File getDownloadFile() {
        File file = new File(FileUtils.getDownloadFilePath(mClientUrl));
        return file;
    }

    /**
     * 安装apk
     * @param file apk文件
     */
    private void installApk(File file) {
        // The same package name and signature check as isApkDownloaded runs again here, since the
        // file may have changed since it was last checked.
        if (!file.exists() || !isApkValid(this, file.getPath())) {
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            // android7.0以后版本对共享文件的访问加以限制。
            Uri contentUri = FileProvider.getUriForFile(this, "com.fenvetix.cloudpos.qcodeapp.myFileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

}
