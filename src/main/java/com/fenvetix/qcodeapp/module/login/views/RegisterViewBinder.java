/*
 * Attaches the registration screen to a RegisterView target through Butter Knife's Finder. Three
 * input fields, the send-code countdown view, the register button, the protocol check box and the
 * protocol link are looked up by id, and the three clickable ones send debounced clicks to the
 * target's onclick. Construction fails immediately if any required view is missing or has another
 * type. The clickable views are kept in fields because unbind needs them to remove listeners.
 * unbind clears the seven target fields and the target reference, and may run only once.
 */
package com.fenvetix.qcodeapp.module.login.views;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.component.ClearEditText;
import com.fenvetix.qcodeapp.module.login.wedgit.CountTextView;

public class RegisterViewBinder<T extends RegisterView> implements Unbinder {
  protected T target;

  private View sendCodeView;
  private View registerButtonView;
  private View protocolView;

  public RegisterViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.etAccount = finder.findRequiredViewAsType(source, R.id.activity_register_account_et, "field 'etAccount'", ClearEditText.class);
    target.etCheckCode = finder.findRequiredViewAsType(source, R.id.activity_register_check_code_et, "field 'etCheckCode'", EditText.class);
    target.etPassword = finder.findRequiredViewAsType(source, R.id.activity_register_password_et, "field 'etPassword'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.activity_register_code_send, "field 'tvSendCode' and method 'onclick'");
    // castView fails here unless the layout holds a CountTextView at this id.
    target.tvSendCode = finder.castView(view, R.id.activity_register_code_send, "field 'tvSendCode'", CountTextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_register_btn, "field 'btnRegister' and method 'onclick'");
    target.btnRegister = finder.castView(view, R.id.activity_register_btn, "field 'btnRegister'", Button.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The protocol check box is bound without a listener; only the protocol link view below
    // receives clicks through this binder.
    target.cbRegisterProtocol = finder.findRequiredViewAsType(source, R.id.activity_register_protocol_cb, "field 'cbRegisterProtocol'", CheckBox.class);
    view = finder.findRequiredView(source, R.id.activity_register_protocol_btn, "field 'tvRegisterProtocol' and method 'onclick'");
    target.tvRegisterProtocol = finder.castView(view, R.id.activity_register_protocol_btn, "field 'tvRegisterProtocol'", TextView.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Send-code, register and protocol clicks all arrive at one onclick, which has to branch
        // on the View passed in.
        target.onclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etAccount = null;
    target.etCheckCode = null;
    target.etPassword = null;
    target.tvSendCode = null;
    target.btnRegister = null;
    target.cbRegisterProtocol = null;
    target.tvRegisterProtocol = null;

    // Listeners are removed before the view references are dropped; after that the fields are null
    // and cannot be reached again.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;

    this.target = null;
  }
}
