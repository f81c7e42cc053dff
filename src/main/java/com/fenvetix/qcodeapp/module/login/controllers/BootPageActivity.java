/*
 * Runs the boot page and, once its experience button is pressed, decides where the app goes next.
 * The press saves the version name and reads the stored login name on a background thread. A login
 * name leads to the stored default store, whose refresh token, if still within its lifetime, is
 * refreshed before the merchant's audit status and, for an ENTER merchant, its detail status are
 * fetched. Each callback hands off to the next handle method, and a failure, empty value or
 * non-success code ends at the login screen, opened two seconds later like every other
 * destination.
 */
package com.fenvetix.qcodeapp.module.login.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.AppUtils;
import com.fenvetix.qcodeapp.AppApplication;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.dao.DaoCallback;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.FieldCipher;
import com.fenvetix.qcodeapp.dao.config.ConfigDao;
import com.fenvetix.qcodeapp.dao.config.DefaultStoreDao;
import com.fenvetix.qcodeapp.dao.entity.ConfigInfo;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.module.home.service.ListRequester;
import com.fenvetix.qcodeapp.module.login.models.net.MerchantApi;
import com.fenvetix.qcodeapp.module.login.models.net.TokenApi;
import com.fenvetix.qcodeapp.module.login.models.net.bean.DefaultMerBean;
import com.fenvetix.qcodeapp.module.login.models.net.bean.LoginBean;
import com.fenvetix.qcodeapp.module.login.models.net.bean.MerDetailsBean;
import com.fenvetix.qcodeapp.module.login.views.BootPageView;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.BusinessLicenseAuthenticateActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.MerchantEntryActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.SettlementAccountChoiceActivity;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.ResponseCallback;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.service.TokenScheduler;
import com.fenvetix.qcodeapp.util.DataBaseOperateUtil;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;

public class BootPageActivity extends BaseActivity implements BootPageView.Listener {
    private TokenApi loginNetModel;
    private ListRequester homeModel;
    private MerchantApi merchantNetModel;
    /**
     * Merchant id from the audit-status reply, kept so handleMerDetails can pass it to the next
     * entry screen when the detail reply arrives.
     */
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot_page);
        new BootPageView(this, this);

        // The three models are used later as: loginNetModel for the token refresh,
        // merchantNetModel for merchant details, homeModel for the audit-status request.
        loginNetModel = ModelProvider.getInstance().getLoginRequest();
        merchantNetModel = ModelProvider.getInstance().getLoginModel();
        homeModel = ModelProvider.getInstance().getHomeApi();
    }

    @Override
    public void onClick(View view) {
        // Clicks that AntiShake.check rejects for this view id are dropped before any work starts.
        if (!AntiShake.check(view.getId()))
            return;

        switch (view.getId()) {
            case R.id.boot_page3_experience://保存版本号
                saveVersionConfig();
                loadConfigInfo();
                break;
            default:
                break;
        }
    }

    private void saveVersionConfig() {
        ConfigDao configDao = DaoManager.getConfigDao(this);
        ConfigInfo info = new ConfigInfo();
        // The version name is what gets stored in the version-code field.
        info.setVersionCode(AppUtils.getVersionName(this));

        configDao.updateConfig(info, new ConfigInfo());
    }


    //读取本地保存的配置
    private void loadConfigInfo() {
        // The DAO work runs on a new thread; BaseDao posts its callbacks back to the UI thread.
        // Navigation goes through handler.postDelayed.
        new Thread() {
            @Override
            public void run() {
                ConfigDao configDao = DaoManager.getConfigDao(BootPageActivity.this);
                configDao.setCallback(configCallback);
                configDao.getLoginName();
            }

        }.start();
    }

    //读取配置结果
    private final DaoCallback<Object> configCallback = new DaoCallback<Object>() {
        @Override
        public void onSuccess(Object obj) {
            // No stored config and an empty login name are treated alike: the user must log in.
            if (obj == null) {
                goToActivity(LoginActivity.class);
            } else {
                ConfigInfo info = (ConfigInfo) obj;
                final String loginName = info.getLoginName();
                if (StringUtils.isEmpty(loginName)) {//没有loginName,跳转到登陆界面
                    goToActivity(LoginActivity.class);
                } else {
                    // The login name is put in the application-wide field before the default store
                    // is queried, and that query again runs on its own thread with the answer
                    // going to storeInfoCallback.
                    AppApplication.loginName = loginName;
                    new Thread() {
                        @Override
                        public void run() {
                            DefaultStoreDao defaultStoreDao = DaoManager.getDefaultStoreDao(BootPageActivity.this);
                            defaultStoreDao.setCallback(storeInfoCallback);
                            defaultStoreDao.queryByLoginName(loginName);
                        }

                    }.start();
                }
            }
        }

        @Override
        public void onError() {
            goToActivity(LoginActivity.class);
        }
    };

    //读取默认商家信息
    private final DaoCallback<Object> storeInfoCallback = new DaoCallback<Object>() {
        @Override
        public void onSuccess(Object obj) {
            handleDefaultStore((DefaultStoreInfo) obj);
        }

        @Override
        public void onError() {
            goToActivity(LoginActivity.class);
        }
    };

    //用刷新token自动登录
    private void handleDefaultStore(DefaultStoreInfo defaultStoreInfo) {
        // No default store row means there is nothing to log in with automatically.
        if (defaultStoreInfo == null) {
            goToActivity(LoginActivity.class);
            return;
        }

        // Decryption works on the object itself, which is why the token and times are read only
        // after it.
        FieldCipher.decryptFields(defaultStoreInfo);
        String expireTime = defaultStoreInfo.getExpireTime();
        String currentTime = defaultStoreInfo.getCurrentTime();

        final String refreshToken = defaultStoreInfo.getRefreshToken();
        // A missing refresh token, expiry or saved time sends the user to login without any
        // network call.
        if (StringUtils.isEmpty(refreshToken) || StringUtils.isEmpty(expireTime) || StringUtils.isEmpty(currentTime)) {
            goToActivity(LoginActivity.class);
            return;
        }

        if (isTokenExpired(expireTime, currentTime)) {
            goToActivity(LoginActivity.class);
        } else {
            // The progress dialog opened here stays up across the refresh and merchant requests,
            // and is closed before each navigation that follows.
            ProgressManager.showProgressDialog(this);
            loginNetModel.refreshToken(refreshToken)
                    .setCallback(loginCallback)
                    .execute();

        }
    }

    //当前时间是不是大于本地保存的token有效截止时间
    private boolean isTokenExpired(String expiryTime, String currentTime) {
        // Empty or non-numeric values count as expired, so a damaged record forces a fresh login.
        if (StringUtils.isEmpty(expiryTime) ||
                StringUtils.isEmpty(currentTime))
            return true;


        long result = System.currentTimeMillis();
        try {
            long ct = Long.parseLong(currentTime);
            long et = Long.parseLong(expiryTime);

            // The expiry is taken as seconds and the saved time as milliseconds. With et 7200, ct
            // 1,000,000 and now 8,300,000, elapsed time is 7,300,000 ms, more than 7,200,000, so
            // the token is expired; at now 8,000,000 it is not.
            if (et * 1000L < result - ct)
                return true;
        } catch (NumberFormatException e) {
            return true;
        }

        return false;
    }

    //使用刷新token登录成功
    private final ResponseCallback loginCallback = new JsonCallback<CommonBean>() {
        @Override
        protected void onFailure(NetResponse response, Throwable throwable) {
            ProgressManager.closeProgressDialog();
            goToActivity(LoginActivity.class);
        }

        @Override
        protected CommonBean parser(String s) {
            // The reply is parsed as a LoginBean, which handleLogin later takes out of the
            // CommonBean.
            return JSONUtil.parseObject(s, LoginBean.class);
        }

        @Override
        public void onSuccess(CommonBean commonBean) {
            // The superclass handling runs first, and the bean is passed on only when parsing
            // produced one.
            super.onSuccess(commonBean);
            if (commonBean != null)
                handleLogin(commonBean);
        }
    };

    //获取当前登录用户商家的审核状态信息
    private final JsonCallback merchantCallback = new JsonCallback<CommonBean>() {

        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            if (commonBean != null)
                handleMerchantInfo(commonBean);

        }

        @Override
        protected CommonBean parser(String s) {
            return JSONUtil.parseObject(s, DefaultMerBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable throwable) {
            ProgressManager.closeProgressDialog();
            goToActivity(LoginActivity.class);
        }
    };

    //获取商家详细信息成功
    private final ResponseCallback merDetailsCallback = new JsonCallback<CommonBean>() {

        @Override
        protected CommonBean parser(String json) {
            return JSONUtil.parseObject(json, MerDetailsBean.class);
        }

        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            if (commonBean != null)
                handleMerDetails(commonBean);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable throwable) {
            ProgressManager.closeProgressDialog();
            goToActivity(LoginActivity.class);
        }
    };

    //获取商家详细信息成功
    private void handleMerDetails(CommonBean commonBean) {
        String retCode = commonBean.getRetCode();
        ProgressManager.closeProgressDialog();
        // Only return code 000000 counts as success. The merchant status then picks the next entry
        // screen: BASE_INFO_SAVE goes to the settlement account choice and ACCOUNT to the business
        // licence step, both with the saved id.
        if ("000000".equals(retCode)) {
            MerDetailsBean result = (MerDetailsBean) commonBean.getBean();
            String merStatusStr = result.getStatus();
            if ("BASE_INFO_SAVE".equals(merStatusStr)) {
                goToActivityWithId(SettlementAccountChoiceActivity.class, id);

            } else if ("ACCOUNT".equals(merStatusStr)) {
                goToActivityWithId(BusinessLicenseAuthenticateActivity.class, id);
            } else {
                goToActivity(LoginActivity.class);
            }
        } else {//跳转登录页面
            goToActivity(LoginActivity.class);
        }
    }


    //获取当前登录用户商家的审核状态信息
    private void handleMerchantInfo(CommonBean commonBean) {
        if ("000000".equals(commonBean.getRetCode())) {
            DefaultMerBean result = (DefaultMerBean) commonBean.getBean();
            //商家审核状态
            String status = result.getAuditStatus();
            // An empty audit status opens merchant entry with no id, ENTER triggers a detail
            // request instead of navigating, and any other status goes straight to the main
            // screen.
            if (StringUtils.isEmpty(status)) {
                ProgressManager.closeProgressDialog();
                goToActivityWithId(MerchantEntryActivity.class, null);
            } else if (status.equals("ENTER")) {
                merchantNetModel.fetchMerchant(result.getId())
                        .setCallback(merDetailsCallback)
                        .execute();

                // The dialog is left open here because the detail request is still running.
                id = result.getId();
            } else {
                ProgressManager.closeProgressDialog();
                goToActivity(MainActivity.class);
            }
        } else {
            ProgressManager.closeProgressDialog();
            goToActivity(LoginActivity.class);
        }
    }

    //刷新token登录
    private void handleLogin(CommonBean loginBean) {
        // The refreshed token is stored with the current time as a millisecond string, and the
        // token scheduler is started before the audit-status request is sent.
        if ("000000".equals(loginBean.getRetCode())) {
            //保存刷新的token
            DataBaseOperateUtil.saveRefreshToken(this, null, (LoginBean) loginBean.getBean(), System.currentTimeMillis() + "");
            //启动token服务
            TokenScheduler.start(this, true);
            //获取当前登录用户商家信息
            homeModel.requestAdvertisement(merchantCallback);
        } else {
            ProgressManager.closeProgressDialog();
            goToActivity(LoginActivity.class);
        }
    }


    //BootPage显示完成
    private void goToActivity(final Class clz) {
        // Navigation is delayed by 2000 ms through the activity's handler, and this activity
        // finishes once the next one starts, so back does not return to the boot page.
        final Intent intent = new Intent();
        intent.setClass(this, clz);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
                BootPageActivity.this.finish();
            }
        }, 2000L);
    }

    private void goToActivityWithId(final Class clz, final String id) {
        final Intent intent = new Intent();
        intent.setClass(this, clz);
        // Merchant entry is opened with a null id, so the id extra is added only for the two later
        // entry screens; the first_merchant_entry extra is always added.
        if (id != null) intent.putExtra("id", id);
        intent.putExtra("first_merchant_entry", "first_merchant_entry");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
                BootPageActivity.this.finish();
            }
        }, 2000L);
    }
}
