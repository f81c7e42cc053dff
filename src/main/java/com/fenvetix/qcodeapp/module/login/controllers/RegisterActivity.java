/*
 * Registers a new account by phone number in a chain of network calls and then logs the new user
 * in. Sending a code validates the number, requests an SMS code with template U_REGIST and keeps
 * the returned btoken. Registering validates the inputs, encrypts the password and asks the server
 * to check the code against that btoken. On success each callback starts the next request, in the
 * order register, then login, then a move to MerchantEntryActivity. loginName, password, checkCode
 * and btoken are fields shared between steps, and one progress dialog stays open until the chain
 * ends or fails.
 */
package com.fenvetix.qcodeapp.module.login.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.ActivityStack;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.LoginEncryptor;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.login.filter.AllowedCharsFilter;
import com.fenvetix.qcodeapp.module.login.models.net.MerchantApi;
import com.fenvetix.qcodeapp.module.login.models.net.RegisterApi;
import com.fenvetix.qcodeapp.module.login.models.net.SmsCodeApi;
import com.fenvetix.qcodeapp.module.login.models.net.bean.CodeBean;
import com.fenvetix.qcodeapp.module.login.models.net.bean.LoginBean;
import com.fenvetix.qcodeapp.module.login.views.RegisterView;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.MerchantEntryActivity;
import com.fenvetix.qcodeapp.net.ResponseCallback;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.service.TokenScheduler;
import com.fenvetix.qcodeapp.util.CheckUtil;
import com.fenvetix.qcodeapp.util.DataBaseOperateUtil;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;
import com.fenvetix.qcodeapp.widget.CommDialog;

/**
 * @ClassName: RegisterActivity
 * @PackageName: com.fenvetix.qcodeapp.module.login.controllers
 */
public class RegisterActivity extends BaseActivity implements RegisterView.Listener {
    /**
     * Built in onCreate; supplies the form values, the password filter, the protocol checkbox
     * state and the start() call made after a code is sent.
     */
    private RegisterView registerView;
    private MerchantApi loginModel;
    private RegisterApi verifyModel;
    private SmsCodeApi registerModel;
    /**
     * 用户输入的登录名
     */
    private String loginName;
    /**
     * 用户输入的密码
     */
    private String password;
    /**
     * 用户输入的验证码
     */
    private String checkCode;
    /**
     * 用户获取验证码返回的校验码
     */
    private String btoken;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // FLAG_SECURE blocks screenshots and display of this window on non-secure screens, since
        // it holds a password.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        registerView = new RegisterView(this, this);

        // The allowed set is ASCII letters and digits plus ASCII and full-width punctuation; it is
        // passed to AllowedCharsFilter for the password field.
        String passWordFilterString = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890-/：:；;()（）¥@“”。，,、?？!！.[]【】{}｛｝#%*+=_—\\|~～<>《》$&•·…‘’\"";
        registerView.setPasswordFilter(new AllowedCharsFilter(passWordFilterString));

        // These three fields are only used through later callbacks, so they must be set here
        // before any click is handled.
        verifyModel = ModelProvider.getInstance().getLoginCallback();
        registerModel = ModelProvider.getInstance().getLoginApi();
        loginModel = ModelProvider.getInstance().getLoginModel();
    }

    @Override
    public void onClick(View view) {
        // AntiShake decides by view id whether this click is handled; when it returns false the
        // click is dropped, so fast repeated taps cannot start duplicate requests.
        if(!AntiShake.check(view.getId())){
            return;
        }
        switch (view.getId()){
            case R.id.activity_register_code_send://获取验证码
                sendCode();
                break;
            case R.id.activity_register_protocol_btn://协议查看
                showAgreement();
                break;
            case R.id.activity_register_btn://注册
                register();
                break;
        }
    }

    /**
     * 注册操作
     */
    private void register() {
        // Checks run in the order mobile, code, password, protocol; each CheckUtil call returns an
        // error text, and the first non-empty one is shown and stops registration.
        loginName = registerView.getAccount();
        String accountString = CheckUtil.getInstance().checkMobile(this, this.loginName);
        if(StringUtils.isNotEmpty(accountString)){
            ToastUtil.showToast(this,accountString);
            return;
        }
        this.checkCode = registerView.getCheckCode();
        String checkCodeString = CheckUtil.getInstance().checkCheckCode(this, checkCode);
        if(StringUtils.isNotEmpty(checkCodeString)){
            ToastUtil.showToast(this,checkCodeString);
            return;
        }
        this.password = registerView.getPassword();
        String passwordString = CheckUtil.getInstance().checkPassword(this, this.password);
        if(StringUtils.isNotEmpty(passwordString)){
            ToastUtil.showToast(this,passwordString);
            return;
        }

        String protocolString = CheckUtil.getInstance().checkProtocol(this, registerView.isProtocolChecked());
        if(StringUtils.isNotEmpty(protocolString)){
            ToastUtil.showToast(this,protocolString);
            return;
        }

        // The dialog opened here is closed only by a failure branch or by onLoginResult, so it
        // spans all the chained requests.
        ProgressManager.showProgressDialog(this);
        //对密码进行加密
        password = LoginEncryptor.encryptWithLoginKey(password);
        //发送校验验证码请求
        registerModel.requestCheck(btoken, checkCode, loginName, "U_REGIST").setCallback(checkCodeCallback).execute();
    }

    /**
     * 发送验证码
     */
    private void sendCode(){
        //获取手机号码
        loginName = registerView.getAccount();
        //校验手机号
        String s = CheckUtil.getInstance().checkMobile(this, loginName);
        if(StringUtils.isNotEmpty(s)){
            ToastUtil.showToast(this,s);
            return;
        }
        // Closed in onSendCodeResult or in sendCodeCallback.onFailure.
        ProgressManager.showProgressDialog(this);
        //发送验证码请求 注册的短信模版为 U_REGIST
        registerModel.requestSmsCode(loginName,"U_REGIST").setCallback(sendCodeCallback).execute();
    }

    /**
     * 调用用户协议Dialog
     */
    private void showAgreement(){
        DialogManager.showH5AgreementDialog(this,"http://download.example/qcode/agreement/platform.html");
    }

    // 校验验证码-----------------------------------------------------------------------------------------------------
    /**
     * 校验验证码的回调
     */
    private final ResponseCallback checkCodeCallback = new JsonCallback<CommonBean>() {

        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            RegisterActivity.this.onCheckCodeResult(commonBean);
        }

        @Override
        protected CommonBean parser(String sourceData) {
            // The response body is parsed with CodeBean so onCheckCodeResult can cast getBean()
            // and read its btoken.
            return JSONUtil.parseObject(sourceData, CodeBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable ex) {
            super.onFailure(response, ex);
            //关闭加载弹框
            ProgressManager.closeProgressDialog();
            //吐司提示网络异常
            ToastUtil.showToast(RegisterActivity.this,R.string.network_connection_fail);
        }
    };

    /**
     * 校验验证码的处理
     * @param commonBean 服务器数据的封装 {@link CommonBean}
     */
    private void onCheckCodeResult(CommonBean commonBean){
        // Only retCode 000000 continues; register() has already put the encrypted password in the
        // password field, so that value is what is sent.
        if("000000".equals(commonBean.getRetCode())){
            final CodeBean codeBean = (CodeBean) commonBean.getBean();
            // The btoken returned by the check, not the one from sendCode, goes with the
            // registration request; the progress dialog stays open.
            verifyModel.register(this.loginName, this.password, checkCode, codeBean.getBtoken())
                    .setCallback(registerCallback)
                    .execute();
        }else {
            //关闭加载弹框
            ProgressManager.closeProgressDialog();
            //提示错误原因
            DialogManager.showKnowDialog(this, commonBean.getRetMsg());
        }
    }

    // 获取验证码---------------------------------------------------------------------------------------------------
    /**
     * 获取验证码的回调
     */
    private final ResponseCallback sendCodeCallback = new JsonCallback<CommonBean>() {

        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            RegisterActivity.this.onSendCodeResult(commonBean);
        }

        @Override
        protected CommonBean parser(String sourceData) {
            return JSONUtil.parseObject(sourceData, CodeBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable ex) {
            super.onFailure(response, ex);
            //关闭加载弹框
            ProgressManager.closeProgressDialog();
            //吐司提示网络异常
            ToastUtil.showToast(RegisterActivity.this,R.string.network_connection_fail);
        }
    };

    /**
     * 发送验证码数据处理
     *
     * @param commonBean 网络接口数据的封装 {@link CommonBean}
     */
    private void onSendCodeResult(CommonBean commonBean) {
        final String retCode = commonBean.getRetCode();
        // The dialog is closed before branching because every outcome of this step ends the
        // request chain.
        ProgressManager.closeProgressDialog();
        if ("000000".equals(retCode)) {
            final CodeBean codeBean = (CodeBean) commonBean.getBean();
            // Kept for the later requestCheck call in register(); a new send replaces it.
            this.btoken = codeBean.getBtoken();
            ToastUtil.showToast(this, getString(R.string.toast_message_send));
            registerView.start();
        } else if ("050401".equals(retCode)) {
            DialogManager.showKnowDialog(this, commonBean.getRetMsg(), getString(R.string.common_confirm), new DialogManager.AlertDialogClickListener() {
                @Override
                public void clickCallBack(CommDialog.ButtonTypeEnum bte, CommDialog dialog) {
                    super.clickCallBack(bte, dialog);
                    dialog.dismissAllowingStateLoss();
                    RegisterActivity.this.finish();
                }
            });
        } else {
            DialogManager.showKnowDialog(this, commonBean.getRetMsg());
        }
    }

    //注册回调
    private final ResponseCallback registerCallback = new JsonCallback<CommonBean>() {

        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            RegisterActivity.this.onRegisterResult(commonBean);
        }

        @Override
        protected CommonBean parser(String sourceData) {
            // No bean class is given because onRegisterResult reads only retCode and retMsg.
            return JSONUtil.parseObject(sourceData, null);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable ex) {
            super.onFailure(response, ex);
            //关闭加载弹框
            ProgressManager.closeProgressDialog();
            //吐司提示网络异常
            ToastUtil.showToast(RegisterActivity.this,R.string.network_connection_fail);
        }
    };

    /**
     * 注册成功,进行登录
     *
     * @param commonBean 网络接口封装数据 {@link CommonBean}
     */
    private void onRegisterResult(CommonBean commonBean) {
        if ("000000".equals(commonBean.getRetCode())) {
            ToastUtil.showToast(this, getString(R.string.register_register_success));
            // Logs in with the already encrypted password and empty strings for the last two
            // arguments; the progress dialog stays open until onLoginResult.
            loginModel.login(loginName, password, "", "").setCallback(loginCallback).execute();
        } else {
            ProgressManager.closeProgressDialog();
            DialogManager.showKnowDialog(this, commonBean.getRetMsg());
        }
    }


    // 登录-------------------------------------------------------------------------------------------------------

    private final ResponseCallback loginCallback = new JsonCallback<CommonBean>() {

        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            // A null result skips onLoginResult.
            if (commonBean != null) {
                RegisterActivity.this.onLoginResult(commonBean);
            }
        }

        @Override
        protected CommonBean parser(String sourceData) {
            // Parsed as LoginBean so onLoginResult can cast getBean() and store it.
            return JSONUtil.parseObject(sourceData, LoginBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable ex) {
            ProgressManager.closeProgressDialog();
            ToastUtil.showToast(RegisterActivity.this,R.string.network_connection_fail);
        }

    };

    /**
     * 注册成功登录的时候存储数据，并进入商户注册页面
     *
     * @param commonBean 网络接口封装 数据 {@link CommonBean}
     */
    private void onLoginResult(CommonBean commonBean) {

        // On any retCode other than 000000 the dialog closes and the screen finishes without a
        // message, leaving the account registered but not logged in.
        if ("000000".equals(commonBean.getRetCode())) {
            ProgressManager.closeProgressDialog();
            final LoginBean loginBean = (LoginBean) commonBean.getBean();
            // The current time in milliseconds is stored as a string next to the token, e.g.
            // "1700000000000".
            DataBaseOperateUtil.saveRefreshToken(this, loginName, loginBean, "" + System.currentTimeMillis());
            // The scheduler is started only after the token is saved, since it works on that
            // stored login.
            TokenScheduler.start(this, true);
            startActivityAndFinish(MerchantEntryActivity.class);
            // Done after startActivityAndFinish so any LoginActivity still held by ActivityStack
            // is closed too.
            ActivityStack.getInstance().finishActivitiesOfClass(LoginActivity.class);
        } else {
            ProgressManager.closeProgressDialog();
            finish();
        }
    }

    /**
     * A null class does nothing; otherwise the extra first_merchant_entry is added to the intent,
     * the activity is started and this screen finishes.
     */
    private void startActivityAndFinish(Class mClass){
        if(mClass != null){
            Intent intent = new Intent();
            intent.setClass(this,mClass);
            intent.putExtra("first_merchant_entry","first_merchant_entry");
            startActivity(intent);
            finish();
        }
    }
}
