/*
 * Lets the signed-in store account set a new password in two server steps, gated by an SMS code.
 * getCode asks the login API to send a code to the stored store phone, and a successful reply
 * saves a btoken, starts the countdown on the code view and shows a masked-phone tip. onSure
 * validates the inputs, then sends the btoken, the typed code and the phone for checking. On a
 * successful check, handlePasswordResult takes the new btoken and hands the encrypted password to
 * the setting model. The store info read in onCreate is shared by every step, and a btoken must
 * come from a code request before submitting is allowed.
 */
package com.fenvetix.qcodeapp.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.LoginEncryptor;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.config.DefaultStoreDao;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.login.models.net.SmsCodeApi;
import com.fenvetix.qcodeapp.module.login.models.net.bean.CodeBean;
import com.fenvetix.qcodeapp.module.login.wedgit.CountTextView;
import com.fenvetix.qcodeapp.module.setting.model.SettingModel;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.ResponseCallback;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.StringUtil;

/**
 * 收银员修改密码页面
 */
public class MerchantPasswordActivity extends BaseActivity {

    @BindView(R.id.merchant_password_tv_name)
    TextView merchantPasswordTvName;

    @BindView(R.id.merchant_et_mobile_no)
    EditText merchantPasswordEtMobileNo;

    @BindView(R.id.merchant_et_code)
    EditText merchantPasswordEtCode;

    @BindView(R.id.merchant_password_tv_get_code)
    CountTextView merchantPasswordTvGetCode;

    @BindView(R.id.merchant_password_et_new_password)
    EditText merchantPasswordEtNewPassword;

    @BindView(R.id.merchant_password_tv_tips)
    TextView merchantPasswordTvTips;

    @BindView(R.id.merchant_password_tv_star)
    TextView merchantPasswordTvStar;

    @BindView(R.id.merchant_password_btn_sure)
    Button merchantPasswordBtnSure;

    @BindString(R.string.setting_merchant_password)
    String setting_merchant_password;

    @BindString(R.string.merchant_password_code_sending)
    String merchant_password_code_sending;
    private SmsCodeApi loginApi;

    private DefaultStoreInfo storeInfo;

    private SettingModel settingModel;

    /**
     * Empty until a code request succeeds, and validateInputs refuses to submit while it is empty.
     * Each successful code or check reply overwrites it with the btoken that reply carries.
     */
    private String bToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_password);
        ButterKnife.bind(this);
        setTitle(setting_merchant_password);
        getToolbar().showNavigation();
        loginApi = ModelProvider.getInstance().getLoginApi();
        settingModel = ModelProvider.getInstance().getSettingModel();
        // loadStoreInfo must run before initView, which fills the name and phone fields from
        // storeInfo.
        loadStoreInfo();
        initView();

    }

    private void loadStoreInfo() {
        DefaultStoreDao dao = DaoManager.getDefaultStoreDao(this);
        // Read synchronously during onCreate; when it is null the name and phone stay blank and
        // getCode does nothing.
        storeInfo = dao.getDefaultStoreInfo(this);
    }

    private void initView() {
        if (storeInfo != null) {
            merchantPasswordTvName.setText(storeInfo.getAccountName());
            merchantPasswordEtMobileNo.setText(storeInfo.getPhone());
        }
    }

    @OnClick(R.id.merchant_password_tv_get_code)
    public void getCode() {
        // Hides the previous sending tip before a new request, so it only reappears once this
        // request succeeds.
        merchantPasswordTvTips.setVisibility(View.INVISIBLE);
        if (storeInfo == null) {
            return;
        }
        // The phone comes from the stored store info, not from the editable phone field. The same
        // literal business type is sent again by requestCheck in onSure.
        loginApi.requestSmsCode(storeInfo.getPhone(), "MER_PASSWD_MANAGE")
                .setCallback(codeCallback).execute();
    }

    /**
     * Reply handler for the code request: only non-null parsed replies reach handleCodeResult. A
     * network failure only shows a toast, since getCode opened no progress dialog.
     */
    private final ResponseCallback codeCallback = new JsonCallback<CommonBean>() {

        @Override
        public void onSuccess(CommonBean response) {
            super.onSuccess(response);
            if (response != null) {
                handleCodeResult(response);
            }
        }

        @Override
        protected CommonBean parser(String responseJson) {
            // The body is parsed as CodeBean, the type that both result handlers cast the bean to
            // when reading the btoken.
            return JSONUtil.parseObject(responseJson, CodeBean.class);
        }

        @Override
        protected void onFailure(final NetResponse response, Throwable throwable) {
            super.onFailure(response, throwable);
            ToastUtil.showToast(MerchantPasswordActivity.this, R.string.network_connection_fail);
        }
    };

    @OnClick(R.id.merchant_password_btn_sure)
    public void onSure() {
        if (validateInputs()) {
            // The dialog opened here is closed by passwordCallback on a network failure or by
            // handlePasswordResult on a rejected check; handlePasswordResult does not close it on
            // success.
            ProgressManager.showProgressDialog(this);
            String smsAuthCode = merchantPasswordEtCode.getText().toString();
            // A non-empty btoken, which validateInputs requires, can only come from a code
            // request, and getCode returns early when storeInfo is null.
            loginApi.requestCheck(bToken, smsAuthCode, storeInfo.getPhone(), "MER_PASSWD_MANAGE")
                    .setCallback(passwordCallback).execute();
        }
    }

    private final ResponseCallback passwordCallback = new JsonCallback<CommonBean>() {

        @Override
        public void onSuccess(CommonBean response) {
            super.onSuccess(response);
            if (response != null) {
                handlePasswordResult(response);
            }
        }

        @Override
        protected CommonBean parser(String responseJson) {
            return JSONUtil.parseObject(responseJson, CodeBean.class);
        }

        @Override
        protected void onFailure(final NetResponse response, Throwable throwable) {
            super.onFailure(response, throwable);
            ToastUtil.showToast(MerchantPasswordActivity.this, R.string.network_connection_fail);
            // Closes the progress dialog that onSure opened before this request.
            ProgressManager.closeProgressDialog();
        }
    };



    private void handleCodeResult(CommonBean response) {
        // Only the retCode "000000" counts as success; any other code shows the server's retMsg in
        // a dialog and leaves bToken unchanged.
        if ("000000".equals(response.getRetCode())) {

            CodeBean codeBean = (CodeBean) response.getBean();
            bToken = codeBean.getBtoken();

            // toggleCount is reached only after a successful send, and the view is null-checked
            // before the call.
            if (merchantPasswordTvGetCode != null) {
                merchantPasswordTvGetCode.toggleCount();
            }
            // The masked phone is formatted into the sending-tip string, and the tip that getCode
            // hid is made visible again.
            String hiddenPhone = StringUtil.hiddenMobileNum(storeInfo.getPhone());
            merchantPasswordTvTips.setText(StringUtil.formatString(merchant_password_code_sending,hiddenPhone));
            merchantPasswordTvTips.setVisibility(View.VISIBLE);
        } else {
            DialogManager.showKnowDialog(this, response.getRetMsg());
        }
    }

    /**
     * The btoken from the check replaces the one from the code request. Only the password
     * encrypted with the login key is passed on to modifyRefundPassword.
     */
    private void handlePasswordResult(CommonBean response) {
        CodeBean codeBean = (CodeBean) response.getBean();
        if ("000000".equals(response.getRetCode())) {

            bToken = codeBean.getBtoken();

            String password = merchantPasswordEtNewPassword.getText().toString();
            String encryptedPassword = LoginEncryptor.encryptWithLoginKey(password);
            settingModel.modifyRefundPassword(MerchantPasswordActivity.this, storeInfo, encryptedPassword, bToken);
        } else {
            DialogManager.showKnowDialog(this, response.getRetMsg());
            // Closes the progress from onSure here, because no further request follows a rejected
            // check.
            ProgressManager.closeProgressDialog();
        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its own hint dialog:
     * btoken present, code non-empty, code passes the length check with 6, password non-empty,
     * password passes the length check with 6. For example, if no code was requested yet, the user
     * sees the get-code prompt even when both fields are blank.
     */
    private boolean validateInputs() {
        String code = merchantPasswordEtCode.getText().toString();
        String password = merchantPasswordEtNewPassword.getText().toString();
        if (StringUtils.isEmpty(bToken)) {
            DialogManager.showKnowDialog(this, R.string.merchant_password_get_code_check);
            return false;
        }
        if (StringUtils.isEmpty(code)) {
            DialogManager.showKnowDialog(this, R.string.merchant_password_hint_code);
            return false;
        }
        if (StringUtil.isNotLength(code, 6)) {
            DialogManager.showKnowDialog(this, R.string.merchant_password_code_check);
            return false;
        }
        if (StringUtils.isEmpty(password)) {
            DialogManager.showKnowDialog(this, R.string.merchant_password_hint_password);
            return false;
        }
        if (StringUtil.isNotLength(password, 6)) {
            DialogManager.showKnowDialog(this, R.string.merchant_password_password_check);
            return false;
        }
        return true;

    }
}
