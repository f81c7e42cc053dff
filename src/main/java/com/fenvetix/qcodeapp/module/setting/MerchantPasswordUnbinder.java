/*
 * Binds the merchant password screen to its activity and undoes that binding later. The
 * constructor looks up each required view by id through the Finder, casts it, and stores it in the
 * target's fields. The get-code view and the confirm view also get debounced click listeners that
 * call getCode and onSure, and two string resources are read into the target. Private references
 * to those two views let unbind detach their listeners after it nulls the target's view fields.
 * unbind can run only once, because it clears target at the end.
 */
package com.fenvetix.qcodeapp.module.setting;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.module.login.wedgit.CountTextView;

public class MerchantPasswordUnbinder<T extends MerchantPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener; the target's own field for it is
   * cleared separately.
   */
  private View getCodeView;

  private View sureView;

  public MerchantPasswordUnbinder(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    View view;
    target.merchantPasswordTvTips = finder.findRequiredViewAsType(source, R.id.merchant_password_tv_tips, "field 'merchantPasswordTvTips'", TextView.class);
    target.merchantPasswordTvName = finder.findRequiredViewAsType(source, R.id.merchant_password_tv_name, "field 'merchantPasswordTvName'", TextView.class);
    target.merchantPasswordEtMobileNo = finder.findRequiredViewAsType(source, R.id.merchant_et_mobile_no, "field 'merchantPasswordEtMobileNo'", EditText.class);
    target.merchantPasswordEtCode = finder.findRequiredViewAsType(source, R.id.merchant_et_code, "field 'merchantPasswordEtCode'", EditText.class);
    view = finder.findRequiredView(source, R.id.merchant_password_tv_get_code, "field 'merchantPasswordTvGetCode' and method 'getCode'");
    target.merchantPasswordTvGetCode = finder.castView(view, R.id.merchant_password_tv_get_code, "field 'merchantPasswordTvGetCode'", CountTextView.class);
    getCodeView = view;
    // A debouncing listener drops extra taps that arrive while an earlier click is still pending,
    // so one quick double tap calls getCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCode();
      }
    });
    target.merchantPasswordEtNewPassword = finder.findRequiredViewAsType(source, R.id.merchant_password_et_new_password, "field 'merchantPasswordEtNewPassword'", EditText.class);
    target.merchantPasswordTvStar = finder.findRequiredViewAsType(source, R.id.merchant_password_tv_star, "field 'merchantPasswordTvStar'", TextView.class);
    view = finder.findRequiredView(source, R.id.merchant_password_btn_sure, "field 'merchantPasswordBtnSure' and method 'onSure'");
    target.merchantPasswordBtnSure = finder.castView(view, R.id.merchant_password_btn_sure, "field 'merchantPasswordBtnSure'", Button.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSure();
      }
    });
    // Strings are copied once at bind time, and unbind leaves these two fields as they are.
    target.setting_merchant_password = res.getString(R.string.setting_merchant_password);
    target.merchant_password_code_sending = res.getString(R.string.merchant_password_code_sending);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of touching views that were
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.merchantPasswordTvTips = null;
    target.merchantPasswordTvName = null;
    target.merchantPasswordEtMobileNo = null;
    target.merchantPasswordEtCode = null;
    target.merchantPasswordTvGetCode = null;
    target.merchantPasswordEtNewPassword = null;
    target.merchantPasswordTvStar = null;
    target.merchantPasswordBtnSure = null;

    // Clearing the listeners drops the anonymous classes that capture target, so the views no
    // longer reference the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    sureView.setOnClickListener(null);
    sureView = null;

    this.target = null;
  }
}
