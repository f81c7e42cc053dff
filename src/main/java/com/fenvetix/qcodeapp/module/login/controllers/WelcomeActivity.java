/*
 * Decides where the app goes at launch by chaining local reads and network calls, showing a
 * welcome animation meanwhile. Stored config is read on a worker thread. A version mismatch opens
 * the boot page; otherwise the stored login name is loaded, then the default store record for that
 * name, and a fresh-enough refresh token is exchanged for a new one. The default merchant, and for
 * merchants in ENTER status their details, then pick the main screen, a merchant-entry screen or
 * login. Each failing step lands on LoginActivity after a 2000 ms delay.
 */
package com.fenvetix.qcodeapp.module.login.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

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
import com.fenvetix.qcodeapp.module.login.views.WelcomeView;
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

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Created only on the matching-version path, so onDestroy must check it for null before
     * stopping it.
     */
    private WelcomeView welcomeView;
    /**
     * These three are assigned only in configCallback once versions match. handleStoreInfo and the
     * later handlers use them and are reached only through that path, so the fields are set by
     * then.
     */
    private TokenApi tokenApi;
    private ListRequester merchantService;
    private MerchantApi merchantApi;
    /**
     * Merchant id saved in handleDefaultMer and read back by handleMerDetails to pass on to the
     * next screen.
     */
    private String id;

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When another task already holds the app and the system relaunches it through the
        // launcher MAIN intent, this instance finishes at once instead of running the launch
        // checks again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                        Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        } else {
            // The config read runs off the main thread; its outcome arrives through
            // configCallback.
            new Thread() {
                @Override
                public void run () {
                    ConfigDao configDao = DaoManager.getConfigDao(WelcomeActivity.this);
                    configDao.setCallback(configCallback);
                    configDao.getConfigInfo();
                }
            }.start();
        }
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Consuming the back key keeps the user on this screen until one of the navigations
            // finishes it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 读取本地配置成功或者失败的回调(失败直接跳转到登录页面)
     * 如果版本号一致，读取用户名，否则跳转到启动页
     */
    private final DaoCallback<Object> configCallback = new DaoCallback<Object>() {
        @Override
        public void onSuccess (Object object) {
            ConfigInfo configInfo = (ConfigInfo) object;
            // The running app's version name is compared with the stored versionCode; a null
            // config leaves the stored value empty, which counts as a mismatch.
            String versionCode = AppUtils.getVersionName(WelcomeActivity.this);
            String localVersionCode = "";
            if (configInfo != null) {
                localVersionCode = configInfo.getVersionCode();
            }
            if (!StringUtils.isEmpty(localVersionCode) && localVersionCode.equals(versionCode)) {
                // Only here is the UI shown and the APIs fetched, after which loadLoginName
                // continues the chain.
                setContentView(R.layout.activity_welcome);
                welcomeView = new WelcomeView(WelcomeActivity.this);
                welcomeView.start();
                tokenApi = ModelProvider.getInstance().getLoginRequest();
                merchantApi = ModelProvider.getInstance().getLoginModel();
                merchantService = ModelProvider.getInstance().getHomeApi();
                loadLoginName();
            }else {  // 版本号不一致，跳转到启动页
                // A mismatch navigates at once, without the 2000 ms delay used by the other exits.
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, BootPageActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onError () {
            // A failed config read skips the version check and goes straight to login.
            navigateDelayed(LoginActivity.class);
        }
    };

    /**
     * 读取通行证用户名成功或者失败的回调
     * 如果获取成功，通过获取到的用户名查询本地数据
     */
    private final DaoCallback<Object> loginNameCallback = new DaoCallback<Object>() {
        @Override
        public void onSuccess (Object object) {
            ConfigInfo configInfo = (ConfigInfo) object;
            if (configInfo == null) {
                navigateDelayed(LoginActivity.class);
            }else {
                final String loginName = configInfo.getLoginName();
                if (StringUtils.isEmpty(loginName)) {
                    navigateDelayed(LoginActivity.class);
                }else {
                    // The name is published app-wide before the store lookup, so it stays set even
                    // if later steps send the user to login.
                    AppApplication.loginName = loginName;
                    new Thread() {
                        @Override
                        public void run () {
                            // The store record is looked up by login name on another worker
                            // thread; storeInfoCallback receives it.
                            DefaultStoreDao defaultStoreDao = DaoManager.getDefaultStoreDao(WelcomeActivity.this);
                            defaultStoreDao.setCallback(storeInfoCallback);
                            defaultStoreDao.queryByLoginName(loginName);
                        }
                    }.start();
                }
            }
        }

        @Override
        public void onError () {
            navigateDelayed(LoginActivity.class);
        }
    };

    /**
     * 读取默认商户成功或者失败的回调(失败直接跳转到登录页面)
     * 如果获取成功，校验本地token
     */
    private final DaoCallback<Object> storeInfoCallback = new DaoCallback<Object>() {
        @Override
        public void onSuccess (Object object) {
            handleStoreInfo((DefaultStoreInfo) object);
        }
        @Override
        public void onError () {
            navigateDelayed(LoginActivity.class);
        }
    };

    /**
     * 处理本地商户
     */
    private void handleStoreInfo (DefaultStoreInfo object) {
        DefaultStoreInfo storeInfo = object;
        if (storeInfo == null) {
            navigateDelayed(LoginActivity.class);
        }else {
            // The token fields are read only after FieldCipher.decryptFields has run on the
            // entity.
            FieldCipher.decryptFields(storeInfo);
            String expireTime = storeInfo.getExpireTime(); // token的过期时间
            final String currentTime = storeInfo.getCurrentTime(); // 刷新token的的当前时间
            final String refreshToken = storeInfo.getRefreshToken();
            // 跳转控制
            if (StringUtils.isEmpty(refreshToken) || StringUtils.isEmpty(expireTime) ||
                    StringUtils.isEmpty(currentTime)) {
                navigateDelayed(LoginActivity.class);
            }else {
                // An aged-out token also goes to login; a live one is sent to
                // tokenApi.refreshToken, whose reply reaches refreshTokenCallback.
                if (isExpired(expireTime, currentTime)) {
                    navigateDelayed(LoginActivity.class);
                }else {
                    tokenApi.refreshToken(refreshToken).setCallback(refreshTokenCallback).setCacheEnabled().execute();
                }
            }
        }
    }

    /**
     * 欢迎页过后, 跳转
     */
    private void navigateDelayed (final Class activity) {
        final Intent intent = new Intent();
        intent.setClass(WelcomeActivity.this, activity);
        // The handler from BaseActivity delays both the start and the finish by 2000 ms, so the
        // welcome screen stays up that long after the decision.
        handler.postDelayed(new Runnable() {
            @Override
            public void run () {
                WelcomeActivity.this.startActivity(intent);
                WelcomeActivity.this.finish();
            }
        }, 2000);
    }

    /**
     * 欢迎页过后, 跳转
     */
    private void navigateWithId (final Class activity, String id) {
        final Intent intent = new Intent();
        intent.setClass(WelcomeActivity.this, activity);
        // The id extra is added only when non-null, while the first_merchant_entry extra is added
        // on every call.
        if (id != null) {
            intent.putExtra("id", id);
        }
        intent.putExtra("first_merchant_entry", "first_merchant_entry");
        handler.postDelayed(new Runnable() {
            @Override
            public void run () {
                WelcomeActivity.this.startActivity(intent);
                WelcomeActivity.this.finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        if (welcomeView != null) {
            welcomeView.stop();
        }
    }


    /**
     * 刷新token结果
     */
    private final ResponseCallback refreshTokenCallback = new JsonCallback<CommonBean>(){
        @Override
        protected CommonBean parser (String json) {
            // The body is parsed as a LoginBean, which handleRefreshResult later casts out of the
            // CommonBean.
            return JSONUtil.parseObject(json, LoginBean.class);
        }
        @Override
        public void onSuccess (CommonBean commonBean) {
            super.onSuccess(commonBean);
            if (commonBean != null) {
                WelcomeActivity.this.handleRefreshResult(commonBean);
            }
        }

        @Override
        protected void onFailure (NetResponse response, Throwable error) {
            WelcomeActivity.this.navigateDelayed(LoginActivity.class);
        }
    };

    private void handleRefreshResult (CommonBean commonBean) {
        String retCode = commonBean.getRetCode();
        // Only retCode 000000 counts as success; any other code sends the user to login.
        if ("000000".equals(retCode)) {
            // The time saved here is in milliseconds, the same unit isExpired uses for
            // currentTime.
            DataBaseOperateUtil.saveRefreshToken(WelcomeActivity.this, null,
                    (LoginBean) commonBean.getBean(),
                    String.valueOf(System.currentTimeMillis()));
            // Token refresh scheduling starts only after the new token is saved.
            TokenScheduler.start(this, true);
            // The reply is parsed by defaultMerCallback as a DefaultMerBean and routed by
            // handleDefaultMer.
            merchantService.requestAdvertisement(defaultMerCallback);
        }else {
            navigateDelayed(LoginActivity.class);
        }
    }

    /**
     * 判断token是否过期
     */
    private boolean isExpired (String expireTime, String currentTime) {
        // Defaults to expired, so empty or non-numeric inputs count as expired.
        boolean flag = true;
        if (StringUtils.isEmpty(expireTime) || StringUtils.isEmpty(currentTime)) {
            return flag;
        }
        long nowTime = System.currentTimeMillis();
        try {
            long time1 = Long.parseLong(currentTime);
            long time2 = Long.parseLong(expireTime);
            // currentTime is in milliseconds and expireTime in seconds; the token is live while
            // the elapsed time does not exceed the lifetime. Example: currentTime 1000000,
            // expireTime 7200 and now 5000000 give 7200000 >= 4000000, so it is not expired; at
            // now 9000000 the elapsed 8000000 exceeds 7200000, so it is expired.
            if (time2 * 1000 >= nowTime - time1) {
                flag = false;
            }
        }catch (NumberFormatException e) {
            return flag;
        }
        return flag;
    }



    /**
     * 默认商户结果
     */
    private final JsonCallback defaultMerCallback = new JsonCallback<CommonBean>(){
        @Override
        protected CommonBean parser (String json) {
            return JSONUtil.parseObject(json, DefaultMerBean.class);
        }
        @Override
        public void onSuccess (CommonBean commonBean) {
            super.onSuccess(commonBean);
            if (commonBean != null) {
                WelcomeActivity.this.handleDefaultMer(commonBean);
            }
        }

        @Override
        protected void onFailure (NetResponse response, Throwable error) {
            WelcomeActivity.this.navigateDelayed(LoginActivity.class);
        }
    };

    private void handleDefaultMer (CommonBean commonBean) {
        String retCode = commonBean.getRetCode();
        if ("000000".equals(retCode)) {
            DefaultMerBean defaultMerBean = (DefaultMerBean) commonBean.getBean();
            // An empty audit status opens MerchantEntryActivity without an id; ENTER fetches the
            // merchant's details; any other status goes to MainActivity.
            String auditStatus = defaultMerBean.getAuditStatus();
            if (StringUtils.isEmpty(auditStatus)) {
                navigateWithId(MerchantEntryActivity.class, null);
            }else {
                if (auditStatus.equals("ENTER")) {
                    merchantApi.fetchMerchant(defaultMerBean.getId())
                            .setCallback(merDetailsCallback).setCacheEnabled().execute();
                    id = defaultMerBean.getId();
                }else {
                    navigateDelayed(MainActivity.class);
                }
            }
        }else {
            navigateDelayed(LoginActivity.class);
        }
    }


    /**
     * 商户信息结果
     */
    private final ResponseCallback merDetailsCallback = new JsonCallback<CommonBean>(){
        @Override
        protected CommonBean parser (String json) {
            return JSONUtil.parseObject(json, MerDetailsBean.class);
        }
        @Override
        public void onSuccess (CommonBean commonBean) {
            super.onSuccess(commonBean);
            if (commonBean != null) {
                WelcomeActivity.this.handleMerDetails(commonBean);
            }
        }

        @Override
        protected void onFailure (NetResponse response, Throwable error) {
            WelcomeActivity.this.navigateDelayed(LoginActivity.class);
        }
    };

    private void handleMerDetails (CommonBean commonBean) {
        String retCode = commonBean.getRetCode();
        if ("000000".equals(retCode)) {
            MerDetailsBean mDetailsBean = (MerDetailsBean) commonBean.getBean();
            String status = mDetailsBean.getStatus();
            // Status BASE_INFO_SAVE leads to settlement account choice and ACCOUNT to business
            // licence authentication, both carrying id; any other status returns to login.
            if ("BASE_INFO_SAVE".equals(status)) {
                navigateWithId(SettlementAccountChoiceActivity.class, id);
            }else if ("ACCOUNT".equals(status)) {
                navigateWithId(BusinessLicenseAuthenticateActivity.class, id);
            }else {
                navigateDelayed(LoginActivity.class);
            }
        }else {
            navigateDelayed(LoginActivity.class);
        }
    }


    /**
     * Reads the stored login name on a worker thread; loginNameCallback takes the result and, on a
     * non-empty name, starts the store lookup.
     */
    private void loadLoginName () {
        new Thread() {
            @Override
            public void run () {
                ConfigDao configDao = DaoManager.getConfigDao(WelcomeActivity.this);
                configDao.setCallback(loginNameCallback);
                configDao.getLoginName();
            }
        }.start();
    }
}
