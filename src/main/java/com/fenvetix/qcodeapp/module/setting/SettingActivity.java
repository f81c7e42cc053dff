/*
 * Runs the settings screen. It shows the default store's merchant name, drives the voice and push
 * notification switches, opens the merchant switch, unbind and password screens, and offers logout
 * through a popup. onCreate wires the listeners and loads the stored store info on a worker
 * thread. When the load finishes it sends a message, and handleMessage then fills in the merchant
 * name and sets both switches, which includes a server fetch of the push flag. Turning a switch on
 * first checks that system notifications are enabled, and if they are not, a dialog sends the user
 * to system settings. Returning from settings (request 10003) or from a permission request
 * (request 8 or 10002) resumes the pending action. Push changes are sent to the server and flip
 * the switches only on a success code, while the voice choice is stored locally against the login
 * name.
 */
package com.fenvetix.qcodeapp.module.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.permission.PermissionUtil;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.config.DefaultStoreDao;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.module.home.fragment.HomePageFragment;
import com.fenvetix.qcodeapp.module.setting.model.SettingModel;
import com.fenvetix.qcodeapp.module.setting.model.bean.NoticeBean;
import com.fenvetix.qcodeapp.module.setting.view.SettingView;
import com.fenvetix.qcodeapp.module.signinfo.model.SignInfoModel;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantBean;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantListBean;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.net.callback.TaggedJsonCallback;
import com.fenvetix.qcodeapp.util.CheckUtil;
import com.fenvetix.qcodeapp.util.DataBaseOperateUtil;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.MyObserverManager;
import com.fenvetix.qcodeapp.util.NotificationsUtils;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.StringUtil;
import com.fenvetix.qcodeapp.widget.CommDialog;
import com.fenvetix.qcodeapp.widget.DropUpPopWindow;
import com.fenvetix.qcodeapp.widget.LabelSwitch;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    /**
     * Assigned on a worker thread in loadStoreInfo. setSwitchStatus and getAudioFlag read these
     * fields afterwards.
     */
    private DefaultStoreDao storeInfoDao;
    private DefaultStoreInfo storeInfo;

    private SettingView settingView;

    private SettingModel settingModel;
    private SignInfoModel merchantModel;

    /**
     * Whether the last notification check that showed the dialog came from the push switch.
     */
    private boolean notificationForPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.mine_setting);
        getToolbar().showNavigation();
        settingView = new SettingView(this);
        settingModel = ModelProvider.getInstance().getSettingModel();
        merchantModel = ModelProvider.getInstance().getSignInfoModel();
        // Listeners are bound before the load starts, and the switches get their real states only
        // once the load's message reaches handleMessage.
        bindSwitchListeners();
        initLogoutPopWindow();
        loadStoreInfo();
    }

    private void initView() {
        if (storeInfo != null) {
            settingView.setting_tv_merchant.setText(storeInfo.getName());
        }
    }

    private void loadStoreInfo() {
        threadPool().execute(new Runnable() {
            @Override
            public void run() {
                storeInfoDao = DaoManager.getDefaultStoreDao(SettingActivity.this);
                storeInfo = storeInfoDao.getDefaultStoreInfo(SettingActivity.this);
                // The value -1 means nothing to handleMessage, which refreshes the views on any
                // message. This moves the view updates out of the worker thread and into
                // handleMessage.
                handler.sendEmptyMessage(-1);
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        initView();
        initNoticeSwitch();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initNoticeSwitch() {
        // The voice switch comes from the locally stored audio flag. Push is shown as ON at first
        // and is corrected when noticeCallback receives the server's flag, or stays ON if that
        // request fails.
        settingView.setting_ls_notice_voice.setSwitchStatus(getVoiceSwitchStatus());
        settingModel.fetchNoticeSetting(noticeCallback);
        settingView.setting_ls_notice_push.setSwitchStatus(LabelSwitch.ESwitchStatus.ON);
    }

    private void bindSwitchListeners() {
        settingView.setting_ls_notice_voice.setOnSwitchListener(new LabelSwitch.OnSwitchListener() {
            @Override
            public void onSwitch(LabelSwitch.ESwitchStatus status) {
                setSwitchStatus(status);
            }
        });
        // Voice can be turned on only while push is ON, and turning it on goes through the
        // notification check. Every other tap, whether turning voice off or tapping it with push
        // off, forces voice OFF.
        settingView.setting_ls_notice_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingView.setting_ls_notice_push.getSwitchStatus() == LabelSwitch.ESwitchStatus.ON) {
                    if (settingView.setting_ls_notice_voice.getSwitchStatus() == LabelSwitch.ESwitchStatus.OFF) {
                        checkNotificationAndSwitch(false);
                        return;
                    } else {
                        settingView.setting_ls_notice_voice.setSwitchStatus(LabelSwitch.ESwitchStatus.OFF);
                    }
                } else {
                    settingView.setting_ls_notice_voice.setSwitchStatus(LabelSwitch.ESwitchStatus.OFF);
                }

            }
        });
        settingView.setting_ls_notice_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Push showing OFF goes through the notification check before the request to
                // enable it, while push showing ON is sent for disabling directly. In both cases
                // the switch itself is flipped later by switchNoticeCallback.
                if (settingView.setting_ls_notice_push.getSwitchStatus() == LabelSwitch.ESwitchStatus.OFF) {
                    checkNotificationAndSwitch(true);
                } else {
                    requestNoticeSwitch();
                }
            }
        });
    }

    /**
     * If system notifications are disabled, this remembers which switch asked and shows a dialog
     * whose middle button opens system settings, and onActivityResult(10003) later resumes the
     * same branch. Otherwise it proceeds at once: push goes to the server, and voice goes to the
     * audio permission check.
     */
    private void checkNotificationAndSwitch(boolean isPush) {
        if (!NotificationsUtils.isNotificationEnabled(this)) {
            notificationForPush = isPush;
            DialogManager.showKnowDialog(this
                    , getResources().getString(R.string.trade_notice_deny)
                    , getResources().getString(R.string.trade_camera_deny_tip)
                    , alertClickListener);
        } else {
            if (isPush) {
                requestNoticeSwitch();
            } else {
                requestAudioPermission();
            }
        }
    }

    private void requestNoticeSwitch() {
        // The server flag uses 0 for push on and 1 for push off (see noticeCallback). So the value
        // sent is the state being switched to: a switch showing OFF sends 0, and a switch showing
        // ON sends 1.
        int status = settingView.setting_ls_notice_push.getSwitchStatus() == LabelSwitch.ESwitchStatus.OFF ? 0 : 1;
        ProgressManager.showProgressDialog(SettingActivity.this);
        settingModel.updateSwitchFlag(status, switchNoticeCallback);
    }

    private void setSwitchStatus(LabelSwitch.ESwitchStatus switchStatus) {
        // The stored flag is the reverse of the switch: OFF stores "1" and ON stores "0". This
        // matches getVoiceSwitchStatus, which reads "1" as OFF.
        final String open = (switchStatus == LabelSwitch.ESwitchStatus.OFF) ? "1" : "0";

        threadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The database write runs on the pool, and the flag is saved against the current
                // login name.
                String loginName = DataBaseOperateUtil.getLoginName(SettingActivity.this);
                storeInfoDao.updateAudioOpen(open, loginName);
            }
        });

    }

    private LabelSwitch.ESwitchStatus getVoiceSwitchStatus() {
        // Only "1" means OFF. "0", the "-1" default and any other value show the switch as ON.
        return StringUtil.isSame(getAudioFlag(), "1") ?
                LabelSwitch.ESwitchStatus.OFF : LabelSwitch.ESwitchStatus.ON;
    }

    private String getAudioFlag() {
        // "-1" covers both a missing store record and a record with no stored audio flag.
        return (storeInfo == null || storeInfo.getIsAudioOpen() == null)
                ? "-1" : storeInfo.getIsAudioOpen();
    }

    @OnClick({R.id.setting_ll_merchant_switch, R.id.setting_ll_merchant_unbind, R.id.setting_ll_merchant_password, R.id.setting_btn_login_out})
    public void itemOnClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.setting_ll_merchant_switch:// 商户切换
                // 2 and 3 are sent as the sign type, and the success handler compares its tag with
                // "2" to choose between the switch screen and the unbind screen.
                switchOrUnbindMerchant(2);
                break;
            case R.id.setting_ll_merchant_unbind:// 商户解绑
                switchOrUnbindMerchant(3);
                break;
            case R.id.setting_ll_merchant_password:// 商户密码
                intent = new Intent(this, MerchantPasswordActivity.class);
                this.startActivity(intent);
                break;
            case R.id.setting_btn_login_out:
                logoutPopWindow.show(logoutAnchorView);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the merchant switch screen. On success it shows the returned merchant's
        // name, if there is one, and tells the home page fragment's observer that the user
        // switched.
        if (resultCode == RESULT_OK && requestCode == 100) {
            Bundle bundle = data.getBundleExtra("bundle");
            if (bundle != null) {
                MerchantBean bean = bundle.getParcelable("switch_merchant");
                if (bean != null) {
                    settingView.setting_tv_merchant.setText(bean.getMerName());
                }
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("switch_user", "switch_user");
            MyObserverManager.getInstance().doCallBack(HomePageFragment.class.getSimpleName(), params);
        }

        // resultCode is not checked for these two codes; the permission or notification state is
        // read again instead.
        if (requestCode == 10002) {
            if (PermissionUtil.hasPermissions(this, CheckUtil.PERMISSIONS_AUDIO)) {
                onVoicePermissionGranted();
            }
        } else if (requestCode == 10003) {
            if (NotificationsUtils.isNotificationEnabled(this)) {
                // notificationForPush was set when the dialog was shown, so the same switch's
                // action continues.
                if (notificationForPush) {
                    requestNoticeSwitch();
                } else {
                    requestAudioPermission();
                }
            }
        }

    }

    private DropUpPopWindow logoutPopWindow;
    /**
     * 退出登录弹出框h view
     */
    private View logoutAnchorView;

    private void initLogoutPopWindow() {
        // The popup is anchored to this screen's own window.
        logoutAnchorView = getWindow().getDecorView();
        // The popup's logout button shows progress and passes the popup to the model's logout, and
        // the cancel button only dismisses it.
        logoutPopWindow = new DropUpPopWindow(SettingActivity.this, R.layout.pop_login_out) {
            @Override
            protected void ViewInit(View contentView) {
                TextView loginOutButton = (TextView) contentView.findViewById(R.id.setting_btn_login_out);
                TextView cancelButton = (TextView) contentView.findViewById(R.id.setting_btn_cancel);
                loginOutButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ProgressManager.showProgressDialog(SettingActivity.this);
                        settingModel.logout(SettingActivity.this, logoutPopWindow);
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        };
        ColorDrawable dwPos = new ColorDrawable(ContextCompat.getColor(this, exocr.R.color.transparent));
        logoutPopWindow.setBackgroundDrawable(dwPos);

    }

    private void switchOrUnbindMerchant(int signType) {
        // The progress dialog is closed in both the success path and the failure path of the
        // callback below.
        ProgressManager.showProgressDialog(SettingActivity.this);

        merchantModel.requestSignInfoWithCallback(SettingActivity.this, signType, new TaggedJsonCallback() {
            @Override
            public void onTaggedSuccess(Object o, Object o2) {
                // The first argument is treated as the sign type. Its string form "2" selects the
                // switch screen, and any other value selects the unbind screen.
                handleMerchantListResult(o, (CommonBean) o2);
            }

            public void handleMerchantListResult(Object state, CommonBean commonBean) {
                ProgressManager.closeProgressDialog();
                // "000000" is the only return code treated as success, and any other code shows
                // the server's message as a toast.
                if ("000000".equals(commonBean.getRetCode())) {
                    MerchantListBean listBean = (MerchantListBean) commonBean.getBean();

                    ArrayList<MerchantBean> merchantBeen = listBean.getMers();

                    // A null or empty merchant list shows a "none to switch" or "none to unbind"
                    // toast instead of opening a screen.
                    if (merchantBeen != null && merchantBeen.size() > 0) {

                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("switch_merchant", merchantBeen);

                        //商户
                        if (StringUtil.isSame(state.toString(), String.valueOf(2))) {
                            Intent mer_switch = new Intent(SettingActivity.this, MerchantSwitchActivity.class);
                            mer_switch.putExtra("bundle", bundle);
                            // Only the switch screen is started for a result (100), so only it can
                            // update the merchant name shown here.
                            startActivityForResult(mer_switch, 100);
                        } else {
                            Intent mer_unbind = new Intent(SettingActivity.this, MerchantUnbindActivity.class);
                            mer_unbind.putExtra("bundle", bundle);
                            startActivity(mer_unbind);
                        }
                    } else {
                        if (StringUtil.isSame(state.toString(), String.valueOf(2))) {
                            ToastUtil.showToast(SettingActivity.this, R.string.setting_merchant_switch_no);
                        } else {
                            ToastUtil.showToast(SettingActivity.this, R.string.setting_merchant_unbind_no);
                        }

                    }
                } else {
                    ToastUtil.showToast(SettingActivity.this, commonBean.getRetMsg());
                }

                super.onTaggedSuccess(state, commonBean);
            }

            @Override
            protected CommonBean parser(String jsonString) {
                // Parses the body into a MerchantListBean, which the success handler casts
                // getBean() to.
                return JSONUtil.parseObject(jsonString, MerchantListBean.class);
            }

            @Override
            protected void onFailure(NetResponse aResponse, Throwable e) {
                super.onFailure(aResponse, e);
                ProgressManager.closeProgressDialog();
                ToastUtil.showToast(SettingActivity.this, R.string.network_connection_fail);
            }
        });
    }

    private void requestAudioPermission() {
        // Only permissions not yet granted are requested, under request code 8, and
        // onRequestPermissionsResult handles the outcome. If every permission is already held, the
        // voice switch turns on at once.
        if (!PermissionUtil.hasPermissions(this, CheckUtil.PERMISSIONS_AUDIO)) { // 百度语音

            ArrayList<String> deniedPermissions = new ArrayList<>();
            for (String s : CheckUtil.PERMISSIONS_AUDIO) {
                if (!PermissionUtil.hasPermission(this, s)) {
                    deniedPermissions.add(s);
                }
            }
            String[] resource = new String[deniedPermissions.size()];
            if (!deniedPermissions.isEmpty()) {
                PermissionUtil.requestPermissions(this
                        , getResources().getString(R.string.baiDu_notice_voice_permission)
                        , 8
                        , deniedPermissions.toArray(resource));
            }
        } else {
            onVoicePermissionGranted();
        }
    }

    /**
     * On success the push switch is flipped from its current state, and turning push off also
     * turns voice off. A code other than success leaves both switches unchanged and shows the
     * server's message.
     */
    private final JsonCallback switchNoticeCallback = new JsonCallback<CommonBean>() {

        @Override
        public void onSuccess(CommonBean commonBean) {
            ProgressManager.closeProgressDialog();
            if ("000000".equals(commonBean.getRetCode())) {
                if (settingView.setting_ls_notice_push.getSwitchStatus() == LabelSwitch.ESwitchStatus.ON) {
                    settingView.setting_ls_notice_push.setSwitchStatus(LabelSwitch.ESwitchStatus.OFF);
                    settingView.setting_ls_notice_voice.setSwitchStatus(LabelSwitch.ESwitchStatus.OFF);
                } else {
                    settingView.setting_ls_notice_push.setSwitchStatus(LabelSwitch.ESwitchStatus.ON);
                }
            } else {
                DialogManager.showKnowDialog(SettingActivity.this, commonBean.getRetMsg());
            }
            super.onSuccess(commonBean);
        }

        @Override
        protected CommonBean parser(String jsonString) {
            // No body bean type is given, so only the return code and message of the response are
            // used.
            return JSONUtil.parseObject(jsonString, null);
        }

        @Override
        protected void onFailure(NetResponse aResponse, Throwable e) {
            ProgressManager.closeProgressDialog();
            ToastUtil.showToast(SettingActivity.this, R.string.network_connection_fail);
            super.onFailure(aResponse, e);
        }
    };

    private final JsonCallback noticeCallback = new JsonCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean commonBean) {
            if ("000000".equals(commonBean.getRetCode())) {
                NoticeBean bean = (NoticeBean) commonBean.getBean();
                // A switchFlag of 1 means push is off, which forces voice off too. Any other value
                // shows push ON and leaves voice as it was loaded.
                if (bean.getSwitchFlag() == 1) {
                    settingView.setting_ls_notice_push.setSwitchStatus(LabelSwitch.ESwitchStatus.OFF);
                    settingView.setting_ls_notice_voice.setSwitchStatus(LabelSwitch.ESwitchStatus.OFF);
                } else {
                    settingView.setting_ls_notice_push.setSwitchStatus(LabelSwitch.ESwitchStatus.ON);
                }
            } else {
                DialogManager.showKnowDialog(SettingActivity.this, commonBean.getRetMsg());
            }
            super.onSuccess(commonBean);
        }

        @Override
        protected CommonBean parser(String jsonString) {
            return JSONUtil.parseObject(jsonString, NoticeBean.class);
        }

        @Override
        protected void onFailure(NetResponse aResponse, Throwable e) {
            ToastUtil.showToast(SettingActivity.this, R.string.network_connection_fail);
            super.onFailure(aResponse, e);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 8 comes from requestAudioPermission. The first denied permission goes to
        // checkUserBanPermission with the voice title, and handling stops there. The voice switch
        // turns on only when every result is granted, and an empty result array is ignored.
        if (requestCode == 8 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    String title = getResources().getString(R.string.baiDu_notice_voice_permission);
                    CheckUtil.getInstance().checkUserBanPermission(SettingActivity.this, permissions[i], title);
                    return;
                }
            }
            onVoicePermissionGranted();
        }
    }

    /**
     * Tells MainActivity's observer that the voice notice permission is available, then shows the
     * voice switch as ON.
     */
    private void onVoicePermissionGranted() {
        HashMap<String, String> params = new HashMap<>();
        params.put("permissions_notice_voice", "permissions_notice_voice");
        MyObserverManager.getInstance().doCallBack(MainActivity.class.getSimpleName(), params);

        settingView.setting_ls_notice_voice.setSwitchStatus(LabelSwitch.ESwitchStatus.ON);
    }


    private final DialogManager.AlertDialogClickListener alertClickListener = new DialogManager.AlertDialogClickListener() {

        @Override
        public void clickCallBack(CommDialog.ButtonTypeEnum bte, CommDialog dialog) {
            super.clickCallBack(bte, dialog);
            // The middle button opens system settings for result 10003, so onActivityResult can
            // recheck notifications and resume the remembered action.
            if (bte == CommDialog.ButtonTypeEnum.MIDDLE_BUTTON) { // 中间按钮
                Intent intent;
                intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivityForResult(intent, 10003);
            }
        }
    };
}
