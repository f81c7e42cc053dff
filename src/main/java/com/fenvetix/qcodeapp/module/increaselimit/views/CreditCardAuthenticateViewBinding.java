/*
 * Wires the credit card authentication screen's views into a CreditCardAuthenticateView. The
 * constructor looks up ten views in the layout by resource id, casts each to its expected widget
 * type and stores it in a field of the target. Three of them, the card picture, the get-check-code
 * text and the next-step button, also get a debounced click listener that passes the clicked view
 * to the target's single onClick. unbind reverses this by nulling the fields and detaching the
 * listeners, and works only once per binding.
 */
package com.fenvetix.qcodeapp.module.increaselimit.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.module.login.wedgit.CountTextView;

/**
 * ButterKnife bindings for CreditCardAuthenticateView
 */
public class CreditCardAuthenticateViewBinding<T extends CreditCardAuthenticateView> implements Unbinder {
  /**
   * Held so unbind can clear the target's fields; unbind sets it to null, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are kept here because unbind nulls the target's fields first, yet still has to
   * remove the listeners from these views.
   */
  private View viewFrontPic;

  private View viewGetCheckCode;

  private View viewNextStep;

  public CreditCardAuthenticateViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.etCardNum = finder.findRequiredViewAsType(source, R.id.activity_credit_card_authenticate_card_num, "field 'etCardNum'", EditText.class);
    target.etBankName = finder.findRequiredViewAsType(source, R.id.activity_credit_card_authenticate_bank_name, "field 'etBankName'", EditText.class);
    target.etMobile = finder.findRequiredViewAsType(source, R.id.activity_credit_card_authenticate_mobile, "field 'etMobile'", EditText.class);
    view = finder.findRequiredView(source, R.id.activity_credit_card_authenticate_front_pic, "field 'ivCreditCardPic' and method 'onClick'");
    target.ivCreditCardPic = finder.castView(view, R.id.activity_credit_card_authenticate_front_pic, "field 'ivCreditCardPic'", ImageView.class);
    viewFrontPic = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etCheckCode = finder.findRequiredViewAsType(source, R.id.activity_credit_card_authenticate_check_code, "field 'etCheckCode'", EditText.class);
    // tvGetCheckCode must be a CountTextView from the login module; a view of another class under
    // this id fails the castView check.
    view = finder.findRequiredView(source, R.id.activity_credit_card_authenticate_get_check_code, "field 'tvGetCheckCode' and method 'onClick'");
    target.tvGetCheckCode = finder.castView(view, R.id.activity_credit_card_authenticate_get_check_code, "field 'tvGetCheckCode'", CountTextView.class);
    viewGetCheckCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_credit_card_authenticate_next_step, "field 'btnNextStep' and method 'onClick'");
    target.btnNextStep = finder.castView(view, R.id.activity_credit_card_authenticate_next_step, "field 'btnNextStep'", Button.class);
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llAuthenticateInfo = finder.findRequiredViewAsType(source, R.id.activity_credit_card_authenticate_info, "field 'llAuthenticateInfo'", LinearLayout.class);
    target.tvCreditCardTipsRescan = finder.findRequiredViewAsType(source, R.id.activity_credit_card_authenticate_rescan, "field 'tvCreditCardTipsRescan'", TextView.class);
    target.tvNextStepTips = finder.findRequiredViewAsType(source, R.id.activity_credit_card_authenticate_next_step_tips, "field 'tvNextStepTips'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A binding that has already been unbound throws instead of running again, since its stored
    // views below are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etCardNum = null;
    target.etBankName = null;
    target.etMobile = null;
    target.ivCreditCardPic = null;
    target.etCheckCode = null;
    target.tvGetCheckCode = null;
    target.btnNextStep = null;
    target.llAuthenticateInfo = null;
    target.tvCreditCardTipsRescan = null;
    target.tvNextStepTips = null;

    // Detaching the listeners drops the anonymous classes that hold the target, so these views no
    // longer keep it alive.
    viewFrontPic.setOnClickListener(null);
    viewFrontPic = null;
    viewGetCheckCode.setOnClickListener(null);
    viewGetCheckCode = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;

    this.target = null;
  }
}
