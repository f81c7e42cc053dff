/*
 * Wraps the forgot-password screen. It binds the account, new-password and verification-code
 * fields plus the send-code and submit controls, sets the activity title, and forwards clicks on
 * the two controls to a Listener. Callers read the entered text through the getters. They call
 * start to toggle the send-code countdown and can limit password characters with
 * setPasswordFilter.
 */
package com.fenvetix.qcodeapp.module.login.views;

import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.component.ClearEditText;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.login.filter.AllowedCharsFilter;
import com.fenvetix.qcodeapp.module.login.wedgit.CountTextView;

public class ForgetView {
    @BindView(R.id.activity_forget_password_account_et)
    ClearEditText etAccount;
    @BindView(R.id.activity_forget_password_password_et)
    EditText etPassword;
    @BindView(R.id.activity_forget_check_code_et)
    EditText etCheckCode;
    @BindView(R.id.activity_forget_password_code_send)
    CountTextView tvSendCode;
    @BindView(R.id.activity_forget_password_btn)
    Button btnForgetPassword;

    private final Listener listener;

    public ForgetView(BaseActivity activity, Listener listener) {
        ButterKnife.bind(this,activity);
        this.listener=listener;
        activity.setTitle(activity.getString(R.string.title_forget_password));
    }

    /**
     * Each case passes the matching bound control to the listener, so the listener can tell
     * send-code and submit apart by view or id.
     */
    @OnClick({R.id.activity_forget_password_code_send,
            R.id.activity_forget_password_btn})
    public void onclick(View view){
        switch (view.getId()) {
            case R.id.activity_forget_password_code_send:
                listener.onClick(tvSendCode);
                break;
            case R.id.activity_forget_password_btn:
                listener.onClick(btnForgetPassword);
                break;
        }
    }

    public String getAccount() {
        return etAccount.getText().toString();
    }

    public String getCheckCode() {
        return etCheckCode.getText().toString();
    }

    public String getPassword() {
        return etPassword.getText().toString();
    }

    /**
     * Does nothing if tvSendCode has not been bound. Otherwise each call toggles the countdown on
     * the send-code view.
     */
    public void start() {
        if (tvSendCode != null) {
            tvSendCode.toggleCount();
        }
    }

    /**
     * Replaces every filter already on the password field with this one, so any earlier length or
     * character filter is dropped. A null filter leaves the field unchanged.
     */
    public void setPasswordFilter(AllowedCharsFilter filter) {
        if (filter != null) {
            InputFilter[] filters = {filter};
            etPassword.setFilters(filters);
        }
    }

    public interface Listener {
        void onClick(View view);
    }
}
