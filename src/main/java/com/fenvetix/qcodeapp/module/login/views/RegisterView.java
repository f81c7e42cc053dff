/*
 * Wraps the registration screen. It binds the account, password and code fields, a protocol
 * checkbox and three clickable controls, titles the activity, and starts with the checkbox
 * cleared. Clicks on send-code, protocol and register go to the Listener with the matching bound
 * control. Callers pull the entered values and the checkbox state through getters, toggle the
 * send-code countdown with start, and limit password input with setPasswordFilter.
 */
package com.fenvetix.qcodeapp.module.login.views;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.component.ClearEditText;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.login.filter.AllowedCharsFilter;
import com.fenvetix.qcodeapp.module.login.wedgit.CountTextView;

public class RegisterView {

	@BindView(R.id.activity_register_account_et)
	ClearEditText etAccount;
	@BindView(R.id.activity_register_password_et)
	EditText etPassword;
	@BindView(R.id.activity_register_check_code_et)
	EditText etCheckCode;
	@BindView(R.id.activity_register_protocol_cb)
	CheckBox cbRegisterProtocol;
	@BindView(R.id.activity_register_code_send)
	CountTextView tvSendCode;
	@BindView(R.id.activity_register_protocol_btn)
	TextView tvRegisterProtocol;
	@BindView(R.id.activity_register_btn)
	Button btnRegister;


	private final Listener listener;
	private final Context context;
	private final BaseActivity activity;

	public RegisterView(BaseActivity activity, Listener listener) {
		ButterKnife.bind(this,activity);
		this.listener=listener;
		 // Keeps the application context, used only for looking up the title string.
		 context=activity.getApplicationContext();
		this.activity=activity;
		// initView needs both context and activity, so it must run after they are assigned.
		initView();
	}
	
	private void initView() {
		activity.setTitle(context.getString(R.string.title_register));
		// Clears the checkbox on every construction, whatever the layout default is. As a result,
		// isProtocolChecked stays false until the user ticks it.
		cbRegisterProtocol.setChecked(false);
	}

	/**
	 * Each id maps to its bound control, which is what the listener receives.
	 */
	@OnClick({R.id.activity_register_code_send,
			R.id.activity_register_protocol_btn,
			R.id.activity_register_btn})
	public void onclick(View view){
		switch (view.getId()) {
            case R.id.activity_register_code_send:
                listener.onClick(tvSendCode);
                break;
			case R.id.activity_register_protocol_btn:
				listener.onClick(tvRegisterProtocol);
				break;
			case R.id.activity_register_btn:
				listener.onClick(btnRegister);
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
	 * Reads the checkbox at call time, so a check made right before submitting reflects the
	 * current tick.
	 */
	public boolean isProtocolChecked() {
		return cbRegisterProtocol.isChecked();
	}
	
	/**
	 * Does nothing if tvSendCode is null. Otherwise each call toggles its countdown.
	 */
	public void start() {
		if (tvSendCode != null) {
			tvSendCode.toggleCount();
		}
	}

	/**
	 * Swaps any filters already on the password field for this one. A null filter keeps the
	 * existing ones.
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
