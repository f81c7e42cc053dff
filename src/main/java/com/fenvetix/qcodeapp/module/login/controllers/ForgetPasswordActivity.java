/*
 * Drives a password reset through three chained server calls: an SMS code request, a code check,
 * and the reset itself. sendCode asks for a code for the entered account and keeps the token from
 * the reply in resetToken. onConfirmClicked validates the inputs, encrypts the new password and
 * sends the check with that token. A passing check hands its own reply token to resetPassword, and
 * a passing reset finishes the activity. Each callback forwards to a handler that tests the return
 * code, so the progress dialog opened before the first request stays up until a failure, an error
 * message or the final step.
 */
package com.fenvetix.qcodeapp.module.login.controllers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.LoginEncryptor;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.login.filter.AllowedCharsFilter;
import com.fenvetix.qcodeapp.module.login.models.net.RegisterApi;
import com.fenvetix.qcodeapp.module.login.models.net.SmsCodeApi;
import com.fenvetix.qcodeapp.module.login.models.net.bean.CodeBean;
import com.fenvetix.qcodeapp.module.login.views.ForgetView;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.ResponseCallback;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.CheckUtil;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;

public class ForgetPasswordActivity extends BaseActivity implements ForgetView.Listener{

    private ForgetView forgetView;
    /**
     * Both are set by onConfirmClicked and read later by onResetResponse; once the request has
     * been sent, password holds the encrypted value rather than the typed one.
     */
    private String loginName;
    private String password;

    /**
     * Token from the latest send-code reply. It stays null until a code has been sent, and
     * onConfirmClicked passes it to the check as it is.
     */
    private String resetToken;
    private SmsCodeApi codeApi;
    private RegisterApi resetApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays while
        // credentials are typed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        resetApi = ModelProvider.getInstance().getLoginCallback();
        codeApi = ModelProvider.getInstance().getLoginApi();

        forgetView = new ForgetView(this, this);
        // Limits what can be typed into the new-password field to the characters in this fixed
        // list.
        forgetView.setPasswordFilter(new AllowedCharsFilter("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890-/\uff1a:\uff1b;()\uff08\uff09\u00a5@\u201c\u201d\u3002\uff0c,\u3001?\uff1f!\uff01.[]\u3010\u3011{}\uff5b\uff5d#%*+=_\u2014\\|~\uff5e<>\u300a\u300b$&\u2022\u00b7\u2026\u2018\u2019\""));
    }

    @Override
    public void onClick(View view) {
        // A click does nothing when AntiShake.check returns false for the view id, and ids not
        // listed below are ignored.
        if(AntiShake.check(view.getId())){
            switch (view.getId()) {
                case R.id.activity_forget_password_btn:
                    onConfirmClicked();
                    break;
                case R.id.activity_forget_password_code_send:
                    sendCode();
                    break;
                default:break;
            }
        }
    }

    private void onConfirmClicked(){
        loginName = forgetView.getAccount();

        // Each check returns a warning text, which is empty when the input passes. The first
        // non-empty warning is toasted and the method returns before any request is made.
        String warning = CheckUtil.getInstance().checkMobile(this, loginName);
        if(StringUtils.isNotEmpty(warning)){
            ToastUtil.showToast(this, warning);
            return;
        }

        String token = forgetView.getCheckCode();
        warning = CheckUtil.getInstance().checkCheckCode(this, token);
        if(StringUtils.isNotEmpty(warning)){
            ToastUtil.showToast(this, warning);
            return;
        }

        password = forgetView.getPassword();
        warning = CheckUtil.getInstance().checkPassword(this, password);
        if(StringUtils.isNotEmpty(warning)){
            ToastUtil.showToast(this, warning);
            return;
        }

        ProgressManager.showProgressDialog(this);

        // Encryption happens after validation, so checkPassword sees the plain text, and the
        // encrypted value is what resetPassword later receives.
        password = LoginEncryptor.encryptWithLoginKey(password);

        // Checks the typed code against resetToken under the U_PASSWD_FORGET purpose. The password
        // is not sent here; it is kept for the next step.
        codeApi.requestCheck(resetToken, token, loginName, "U_PASSWD_FORGET")
                .setCallback(resetCallback)
                .execute();
    }

    private void sendCode(){
        loginName = forgetView.getAccount();

        String warning = CheckUtil.getInstance().checkMobile(this, loginName);
        if(StringUtils.isNotEmpty(warning)){
            ToastUtil.showToast(this, warning);
            return;
        }

        ProgressManager.showProgressDialog(this);

        codeApi.requestSmsCode(loginName, "U_PASSWD_FORGET")
                .setCallback(sendCodeCallback)
                .execute();
    }

    private final ResponseCallback sendCodeCallback = new JsonCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            onSendCodeResponse(commonBean);
        }

        @Override
        protected CommonBean parser(String json) {
            return JSONUtil.parseObject(json, CodeBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable t) {
            ProgressManager.closeProgressDialog();
            ToastUtil.showToast(ForgetPasswordActivity.this, R.string.network_connection_fail);
        }
    };

    private void onSendCodeResponse(CommonBean bean){
        // The bean is cast before the return code is examined. On "000000" the token is stored so
        // that a later confirm can use it, and forgetView.start() is called.
        CodeBean codeBean = (CodeBean) bean.getBean();
        if("000000".equals(bean.getRetCode())){
            ProgressManager.closeProgressDialog();
            resetToken = codeBean.getBtoken();
            ToastUtil.showToast(this, getString(R.string.toast_message_send));
            forgetView.start();
        }else{
            DialogManager.showKnowDialog(this, bean.getRetMsg());
            ProgressManager.closeProgressDialog();
        }
    }

    private final ResponseCallback resetCallback = new JsonCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            onResetResponse(commonBean);
        }

        @Override
        protected CommonBean parser(String json) {
            return JSONUtil.parseObject(json, CodeBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable t) {
            ProgressManager.closeProgressDialog();
            ToastUtil.showToast(ForgetPasswordActivity.this, R.string.network_connection_fail);
        }
    };

    private void onResetResponse(CommonBean bean){
        if(bean.getRetCode().equals("000000")){
            CodeBean codeBean = (CodeBean) bean.getBean();
            // The token from the check reply, not resetToken, goes to resetPassword. The progress
            // dialog stays open until onFinishResponse runs.
            resetApi.resetPassword(loginName, password,
                    codeBean.getBtoken()).setCallback(finishCallback).execute();
        }else{
            DialogManager.showKnowDialog(this, bean.getRetMsg());
            ProgressManager.closeProgressDialog();
        }
    }

    private final ResponseCallback finishCallback = new JsonCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            onFinishResponse(commonBean);
        }

        @Override
        protected CommonBean parser(String json) {
            // Only the return code and message of this reply are read, so no bean class is given
            // to the parser.
            return JSONUtil.parseObject(json,null);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable t) {
            ProgressManager.closeProgressDialog();
            ToastUtil.showToast(ForgetPasswordActivity.this, R.string.network_connection_fail);
        }
    };

    private void onFinishResponse(CommonBean bean){
        if("000000".equals(bean.getRetCode())){
            ProgressManager.closeProgressDialog();
            // Finishing removes this screen and returns to the activity beneath it in the task.
            this.finish();
        }else{
            DialogManager.showKnowDialog(this, bean.getRetMsg());
            ProgressManager.closeProgressDialog();
        }
    }

}
