/*
 * Signs a user in and routes them onward according to merchant state. onLoginClicked validates and
 * encrypts the credentials and calls login. A "000000" reply saves the token data, starts
 * TokenScheduler and asks homeApi for the default merchant, whose audit status picks merchant
 * entry, the main screen, or (for "ENTER") a merchant-details lookup that picks one of two
 * onboarding screens. A "000101" reply opens a CheckCodeDialog where the user requests an SMS
 * code, which sets checkToken, and then types it. A passing check repeats login with the check
 * token and code, which feeds back into the same login callback.
 */
package com.fenvetix.qcodeapp.module.login.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.ActivityStack;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.LoginEncryptor;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.module.home.service.ListRequester;
import com.fenvetix.qcodeapp.module.login.filter.AllowedCharsFilter;
import com.fenvetix.qcodeapp.module.login.models.net.MerchantApi;
import com.fenvetix.qcodeapp.module.login.models.net.SmsCodeApi;
import com.fenvetix.qcodeapp.module.login.models.net.bean.CodeBean;
import com.fenvetix.qcodeapp.module.login.models.net.bean.DefaultMerBean;
import com.fenvetix.qcodeapp.module.login.models.net.bean.LoginBean;
import com.fenvetix.qcodeapp.module.login.models.net.bean.MerDetailsBean;
import com.fenvetix.qcodeapp.module.login.views.LoginView;
import com.fenvetix.qcodeapp.module.login.wedgit.CheckCodeDialog;
import com.fenvetix.qcodeapp.module.login.wedgit.LoginCheckCodeEditText;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.BusinessLicenseAuthenticateActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.MerchantEntryActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.SettlementAccountChoiceActivity;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.ResponseCallback;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.service.TokenScheduler;
import com.fenvetix.qcodeapp.util.CheckUtil;
import com.fenvetix.qcodeapp.util.DataBaseOperateUtil;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.LogUtils;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.download.UpgradeService;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;

public class LoginActivity extends BaseActivity implements LoginView.Listener {

    private LoginView loginView;
    private MerchantApi loginApi;
    private ListRequester homeApi;

    /**
     * These fields are filled during one attempt and reused by later callbacks: loginName and the
     * encrypted password for the second login, checkCode and checkToken for the SMS check, and id
     * for the merchant lookup and screen extras.
     */
    private String loginName;
    private String password;
    private String checkCode;
    private String checkToken;
    private String id;
    private SmsCodeApi codeApi;
    /**
     * At most one dialog is kept, because onLoginResponse dismisses any old one before creating
     * another.
     */
    private CheckCodeDialog checkCodeDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        /**
         * 升级
         * */
        Intent intent = new Intent(this, UpgradeService.class);
        startService(intent);

        loginApi = ModelProvider.getInstance().getLoginModel();
        codeApi = ModelProvider.getInstance().getLoginApi();
        homeApi = ModelProvider.getInstance().getHomeRemote();

        loginView = new LoginView(this, this);
        loginView.setPasswordFilter(new AllowedCharsFilter("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890-/\uff1a:\uff1b;()\uff08\uff09\u00a5@\u201c\u201d\u3002\uff0c,\u3001?\uff1f!\uff01.[]\u3010\u3011{}\uff5b\uff5d#%*+=_\u2014\\|~\uff5e<>\u300a\u300b$&\u2022\u00b7\u2026\u2018\u2019\""));

        // Prefills the account field with the stored login name; an empty value leaves the field
        // untouched.
        loginName = DataBaseOperateUtil.getLoginName(this);
        if(StringUtils.isNotEmpty(loginName)){
            loginView.setAccount(loginName);
        }

        // Cancels the TokenScheduler job whenever this screen is created; saveLoginInfo starts it
        // again after a successful login.
        TokenScheduler.cancelJob();
    }

    @Override
    public void onClick(View view) {
        // The switch runs only when AntiShake.check returns true for the clicked view's id, and
        // unlisted ids do nothing.
        if(AntiShake.check(view.getId())){
            switch (view.getId()) {
                case R.id.activity_login_btn:
                    onLoginClicked();
                    break;
                case R.id.activity_login_forget:
                    openActivity(ForgetPasswordActivity.class);
                    break;
                case R.id.activity_login_register:
                    openActivity(RegisterActivity.class);
                    break;
                default:break;
            }
        }
    }

    private void onLoginClicked(){
        loginName = loginView.getAccount();

        // Each check returns a warning that is empty when the value passes. The first warning is
        // toasted and nothing is sent.
        String warning = CheckUtil.getInstance().checkMobile(this, loginName);
        if(StringUtils.isNotEmpty(warning)){
            ToastUtil.showToast(this, warning);
            return;
        }

        password = loginView.getPassword();
        warning = CheckUtil.getInstance().checkPassword(this, password);
        if(StringUtils.isNotEmpty(warning)){
            ToastUtil.showToast(this, warning);
            return;
        }

        ProgressManager.showProgressDialog(this);

        // The encrypted value is kept in the field, because the second login after an SMS check
        // sends the same value.
        password = LoginEncryptor.encryptWithLoginKey(password);

        // The two empty strings take the place of the check token and code; onVerifyCodeResponse
        // calls login again with real values.
        loginApi.login(loginName, password, "", "")
                .setCallback(loginCallback)
                .execute();
    }

    @Override
    public void onPasswordVisibilityChanged(boolean visible) {
        EditText et = loginView.getPasswordField();
        if (visible) {// 勾选
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            Editable content = et.getText();
            // In both branches, changing the transformation is followed by placing the cursor
            // after the last character.
            et.setSelection(content.length());
        } else {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            Editable content = et.getText();
            et.setSelection(content.length());
        }
    }

    private final ResponseCallback loginCallback = new JsonCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            // A null parsed bean is ignored; only a non-null one reaches onLoginResponse.
            if(commonBean != null){
                onLoginResponse(commonBean);
            }
        }

        @Override
        protected CommonBean parser(String json) {
            return JSONUtil.parseObject(json, LoginBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable t) {
            ToastUtil.showToast(LoginActivity.this, R.string.network_connection_fail);
            ProgressManager.closeProgressDialog();
        }
    };

    private void onLoginResponse(CommonBean bean){
        // The bean is cast before the return code is read, and it is only used on the "000000"
        // branch.
        LoginBean dataBean = (LoginBean) bean.getBean();
        String retcode = bean.getRetCode();
        if("000000".equals(retcode)){
            saveLoginInfo(dataBean);
            // Saving comes first. The default-merchant request, parsed as DefaultMerBean, then
            // continues the flow while the progress dialog stays open.
            homeApi.requestAdvertisement(defaultMerCallback);
        }else if("000101".equals(retcode)){
            // login on another device needs an SMS check code
            ProgressManager.closeProgressDialog();
            if(checkCodeDialog!=null){
                checkCodeDialog.dismiss();
                checkCodeDialog = null;
            }
            // Clearing checkToken means any typed code is turned away until the user requests a
            // new SMS code from this dialog.
            checkToken = null;
            checkCodeDialog = new CheckCodeDialog(getSupportFragmentManager(), inputFinishListener, resendCodeListener);
            // Because the dialog is not cancelable, back presses and outside taps do not close it.
            checkCodeDialog.setCancelable(false);
            checkCodeDialog.show();
        }else{
            ProgressManager.closeProgressDialog();
            DialogManager.showKnowDialog(this, bean.getRetMsg());
        }
    }

    private final LoginCheckCodeEditText.OnInputFinishListener inputFinishListener = new LoginCheckCodeEditText.OnInputFinishListener() {
        @Override
        public void onInputFinish(String inputString) {
            // For example, a code typed before any send reply finds checkToken empty, so a notice
            // asks for a code and the input is cleared. After a send reply has set checkToken, the
            // same input goes to requestCheck.
            checkCode = inputString;
            if(StringUtils.isEmpty(checkToken)){
                checkCodeDialog.showNotice(getString(R.string.dialog_login_check_code_please_get_check_code));
                checkCodeDialog.clearInput();
            }else{
                ProgressManager.showProgressDialog(LoginActivity.this);
                // The account is read from the view here, while the follow-up login in
                // onVerifyCodeResponse uses the loginName field.
                codeApi.requestCheck(checkToken, inputString,
                        loginView.getAccount(), "OTHER_DEVICE_LOGIN")
                        .setCallback(verifyCodeCallback)
                        .execute();
            }
        }
    };

    private final View.OnClickListener resendCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(AntiShake.check(v.getId())){
                ProgressManager.showProgressDialog(LoginActivity.this);
                // Uses the OTHER_DEVICE_LOGIN purpose, the same one the check in
                // inputFinishListener sends.
                codeApi.requestSmsCode(loginView.getAccount(), "OTHER_DEVICE_LOGIN")
                        .setCallback(sendCodeCallback)
                        .execute();
            }
        }
    };

    private final ResponseCallback sendCodeCallback = new JsonCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            if(commonBean!=null){
                onCheckCodeSent(commonBean);
            }
        }

        @Override
        protected CommonBean parser(String json) {
            return JSONUtil.parseObject(json, CodeBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable t) {
            ToastUtil.showToast(LoginActivity.this, R.string.network_connection_fail);
            ProgressManager.closeProgressDialog();
        }
    };

    private final ResponseCallback verifyCodeCallback = new JsonCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            if(commonBean!=null){
                onVerifyCodeResponse(commonBean);
            }
        }

        @Override
        protected CommonBean parser(String json) {
            return JSONUtil.parseObject(json, CodeBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable t) {
            ToastUtil.showToast(LoginActivity.this, R.string.network_connection_fail);
            ProgressManager.closeProgressDialog();
        }
    };

    private void onCheckCodeSent(CommonBean bean){
        String code = bean.getRetCode();
        // The progress dialog is closed before the branch because both outcomes leave the user in
        // the check-code dialog.
        ProgressManager.closeProgressDialog();
        if("000000".equals(code)){
            CodeBean resultBean = (CodeBean) bean.getBean();
            checkToken = resultBean.getBtoken();
            checkCodeDialog.hideNotice();
            ToastUtil.showToast(this, getString(R.string.toast_message_send));
            // resendCode is called only after the new token has been stored and the notice hidden.
            checkCodeDialog.resendCode();
        }else{
            checkCodeDialog.showNotice(bean.getRetMsg());
        }
    }

    private void onVerifyCodeResponse(CommonBean bean){
        CodeBean resultBean = (CodeBean) bean.getBean();
        String code = bean.getRetCode();
        // The input is cleared on both outcomes, so a retry starts with an empty field.
        checkCodeDialog.clearInput();
        if("000000".equals(code)){
            // The second login reuses the already encrypted password and the token from this check
            // reply, not checkToken. Its reply goes back through loginCallback to onLoginResponse,
            // so another "000101" would open a fresh dialog.
            loginApi.login(loginName, password, resultBean.getBtoken(), checkCode)
                    .setCallback(loginCallback)
                    .execute();
        }else{
            checkCodeDialog.showNotice(bean.getRetMsg());
            ProgressManager.closeProgressDialog();
        }
    }

    private final JsonCallback defaultMerCallback = new JsonCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            if(commonBean != null){
                onDefaultMerResponse(commonBean);
            }
        }

        @Override
        protected CommonBean parser(String json) {
            return JSONUtil.parseObject(json, DefaultMerBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable t) {
            ProgressManager.closeProgressDialog();
            ToastUtil.showToast(LoginActivity.this, R.string.network_connection_fail);
        }
    };

    private void onDefaultMerResponse(CommonBean bean){
        String code = bean.getRetCode();
        LogUtils.d("登录成功");
        if("000000".equals(code)){
            DefaultMerBean dataBean = (DefaultMerBean) bean.getBean();
            String auditStatus = dataBean.getAuditStatus();
            // An empty status opens MerchantEntryActivity with no id extra, only the first-entry
            // flag. "ENTER" keeps the merchant id and fetches the details. Any other status opens
            // MainActivity.
            if(StringUtils.isEmpty(auditStatus)){
                ProgressManager.closeProgressDialog();
                openActivityWithId(MerchantEntryActivity.class, null);
                this.finish();
            }else if(auditStatus.equals("ENTER")){
                // The id is kept in a field because onMerDetailsResponse passes it to the next
                // screen.
                id = dataBean.getId();
                loginApi.fetchMerchant(id).setCallback(merDetailsCallback).execute();
            }else{
                ProgressManager.closeProgressDialog();
                openActivity(MainActivity.class);
                this.finish();
            }
        }else{
            DialogManager.showKnowDialog(this, bean.getRetMsg());
            ProgressManager.closeProgressDialog();
        }
    }

    private final ResponseCallback merDetailsCallback = new JsonCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            if(commonBean != null){
                onMerDetailsResponse(commonBean);
            }
        }

        @Override
        protected CommonBean parser(String json) {
            return JSONUtil.parseObject(json, MerDetailsBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable t) {
            ToastUtil.showToast(LoginActivity.this, R.string.network_connection_fail);
            ProgressManager.closeProgressDialog();
        }
    };

    private void onMerDetailsResponse(CommonBean bean){
        String code = bean.getRetCode();
        // Closed up front, so every branch below, including an unmatched status, ends without a
        // progress dialog.
        ProgressManager.closeProgressDialog();
        if("000000".equals(code)){
            ProgressManager.closeProgressDialog();
            MerDetailsBean resultBean = (MerDetailsBean) bean.getBean();
            String tmp = resultBean.getStatus();
            // Only "BASE_INFO_SAVE" and "ACCOUNT" lead onward, each passing the merchant id. Any
            // other status leaves the user on this screen.
            if("BASE_INFO_SAVE".equals(tmp)){
                openActivityWithId(SettlementAccountChoiceActivity.class, id);
                this.finish();
            }else if("ACCOUNT".equals(tmp)){
                openActivityWithId(BusinessLicenseAuthenticateActivity.class, id);
                this.finish();
            }
        }else{
            DialogManager.showKnowDialog(this, bean.getRetMsg());
            ProgressManager.closeProgressDialog();
        }
    }

    private void saveLoginInfo(LoginBean dataBean) {
        // Stores the refresh data under the login name, with the current time in milliseconds as a
        // string, and then starts the token scheduler that onCreate cancelled.
        DataBaseOperateUtil.saveRefreshToken(this, loginName, dataBean, System.currentTimeMillis() + "");
        TokenScheduler.start(this,true);
    }

    private void openActivity(Class pClass) {
        // A null class does nothing.
        if (pClass != null) {
            Intent intent = new Intent();
            intent.setClass(this, pClass);
            startActivity(intent);
        }
    }

    private void openActivityWithId(Class pClass, String id) {
        if (pClass != null) {
            Intent intent = new Intent();
            // The id extra is added only when it is non-null, but the first_merchant_entry extra
            // is always added.
            if(id != null){
                intent.putExtra("id", id);
            }
            intent.putExtra("first_merchant_entry", "first_merchant_entry");
            intent.setClass(this, pClass);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first, then ActivityStack.exitApp, before the process is
        // ended.
        ActivityStack.getInstance().exitApp(this);
        /**杀死本应用进程，退出应用程序*/
        Process.killProcess(Process.myPid());
    }
}
