/*
 * Wraps the login screen's widgets. It binds the account and password fields, a show-password
 * checkbox and three clickable controls, hides the activity toolbar, and reports user actions to a
 * Listener. A checkbox change goes to onPasswordVisibilityChanged with the new state. Clicks on
 * login, forgot-password and register go to onClick with the bound control. Callers read and
 * prefill the account, read the password or take the field itself, and can limit its characters.
 */
package com.fenvetix.qcodeapp.module.login.views;

import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.koalaui.component.ClearEditText;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.login.filter.AllowedCharsFilter;

public class LoginView {
    @BindView(R.id.activity_login_account_et)
    ClearEditText etAccount;
    @BindView(R.id.activity_login_password_et)
    EditText etPassword ;
    @BindView(R.id.activity_login_look_password)
    CheckBox cbLookPassword;
    @BindView(R.id.activity_login_register)
    TextView tvRegister;
    @BindView(R.id.activity_login_forget)
    TextView tvForget;
    @BindView(R.id.activity_login_btn)
    Button btnLogin;
    /**
     * Built at field initialisation but reads listener only when the box changes, by which point
     * the constructor has set it.
     */
    private final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            listener.onPasswordVisibilityChanged(b);
        }
    };

    private final Listener listener;

    public LoginView(BaseActivity activity, Listener listener) {
        ButterKnife.bind(this, activity);

        this.listener = listener;
        // GONE hides the toolbar and also removes the space it would take in the layout.
        activity.getToolbar().setVisibility(View.GONE);
        // Must follow ButterKnife.bind, because it uses cbLookPassword.
        bindListeners();
    }

    private void bindListeners() {
        cbLookPassword.setOnCheckedChangeListener(checkedListener);

    }

    /**
     * Forwards the bound control for the clicked id, so the listener receives btnLogin, tvForget
     * or tvRegister.
     */
    @OnClick({R.id.activity_login_btn,
            R.id.activity_login_forget,
            R.id.activity_login_register})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.activity_login_btn:
                listener.onClick(btnLogin);
                break;
            case R.id.activity_login_forget:
                listener.onClick(tvForget);
                break;
            case R.id.activity_login_register:
                listener.onClick(tvRegister);
                break;
        }
    }

    public String getAccount() {
        return etAccount.getText().toString();
    }

    /**
     * An account that StringUtils.isEmpty treats as empty leaves the field as it is. Otherwise the
     * text is replaced and the cursor moves to the end; for example, alice puts the cursor at 5.
     */
    public void setAccount(String account) {
        if (!StringUtils.isEmpty(account)) {
            etAccount.setText(account);
            etAccount.setSelection(account.length());
        }
    }

    public String getPassword() {
        return etPassword.getText().toString();
    }

    /**
     * Returns the live widget rather than its text, so any change a caller makes to it shows on
     * screen.
     */
    public EditText getPasswordField() {
        return etPassword;
    }

    /**
     * Replaces all existing filters on the password field with this single one. A null filter
     * leaves the field as it is.
     */
    public void setPasswordFilter(AllowedCharsFilter filter) {
        if (filter != null) {
            InputFilter[] filters = {filter};
            etPassword.setFilters(filters);
        }
    }

    /**
     * onPasswordVisibilityChanged receives the checkbox's new checked state.
     */
    public interface Listener {
        void onPasswordVisibilityChanged(boolean visible);
        void onClick(View view);
    }
}
