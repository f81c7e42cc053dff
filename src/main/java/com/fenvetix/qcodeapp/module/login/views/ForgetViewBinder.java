/*
 * Wires the forget-password screen's views into a ForgetView target and sends clicks on its two
 * clickable views to the target's onclick. Each view is looked up by id in source through Butter
 * Knife's Finder, and construction fails at once if a required view is missing or has the wrong
 * type. The clickable views are kept in fields so that unbind can detach their listeners. unbind
 * may run only once; it drops every reference held on either side.
 */
package com.fenvetix.qcodeapp.module.login.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.component.ClearEditText;
import com.fenvetix.qcodeapp.module.login.wedgit.CountTextView;

public class ForgetViewBinder<T extends ForgetView> implements Unbinder {
  protected T target;

  private View sendCodeView;
  private View forgetButtonView;

  public ForgetViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.etAccount = finder.findRequiredViewAsType(source, R.id.activity_forget_password_account_et, "field 'etAccount'", ClearEditText.class);
    target.etCheckCode = finder.findRequiredViewAsType(source, R.id.activity_forget_check_code_et, "field 'etCheckCode'", EditText.class);
    target.etPassword = finder.findRequiredViewAsType(source, R.id.activity_forget_password_password_et, "field 'etPassword'", EditText.class);
    View view;
    // Looked up once and used both as the field value and as the click source, so the same View
    // object is the one later passed to unbind.
    view = finder.findRequiredView(source, R.id.activity_forget_password_code_send, "field 'tvSendCode' and method 'onclick'");
    target.tvSendCode = finder.castView(view, R.id.activity_forget_password_code_send, "field 'tvSendCode'", CountTextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners call the same onclick, so the target must tell the send-code view from
        // the submit button by the View it receives.
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_forget_password_btn, "field 'btnForgetPassword' and method 'onclick'");
    target.btnForgetPassword = finder.castView(view, R.id.activity_forget_password_btn, "field 'btnForgetPassword'", Button.class);
    forgetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    target.btnForgetPassword = null;

    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    forgetButtonView.setOnClickListener(null);
    forgetButtonView = null;

    this.target = null;
  }
}
