/*
 * Binds the login screen's account and password fields, login button, forget and register links
 * and password-visibility check box onto a LoginView target. Clicks on the three clickable views
 * go to the target's onClick. Each lookup goes through Butter Knife's Finder against source, and
 * construction fails if a required view is absent or of the wrong type. The click listeners are
 * debounced, so rapid repeat taps are filtered. unbind undoes all of this once: it nulls the
 * target's six fields, removes the three listeners and forgets the target.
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

public class LoginViewBinder<T extends LoginView> implements Unbinder {
  protected T target;

  private View loginButtonView;
  private View forgetView;
  private View registerView;

  public LoginViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.etAccount = finder.findRequiredViewAsType(source, R.id.activity_login_account_et, "field 'etAccount'", ClearEditText.class);
    target.etPassword = finder.findRequiredViewAsType(source, R.id.activity_login_password_et, "field 'etPassword'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.activity_login_btn, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.activity_login_btn, "field 'btnLogin'", Button.class);
    loginButtonView = view;
    // All three listeners forward to the same onClick, so the target must branch on the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_login_forget, "field 'tvForget' and method 'onClick'");
    target.tvForget = finder.castView(view, R.id.activity_login_forget, "field 'tvForget'", TextView.class);
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_login_register, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = finder.castView(view, R.id.activity_login_register, "field 'tvRegister'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The check box gets no listener from this binder, so unbind has no listener to remove from
    // it.
    target.cbLookPassword = finder.findRequiredViewAsType(source, R.id.activity_login_look_password, "field 'cbLookPassword'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reading the field into a local first lets the null check reject a repeated unbind with an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etAccount = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.tvForget = null;
    target.tvRegister = null;
    target.cbLookPassword = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    this.target = null;
  }
}
