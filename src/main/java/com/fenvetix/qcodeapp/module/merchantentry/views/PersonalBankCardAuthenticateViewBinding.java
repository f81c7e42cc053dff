/*
 * Connects the bank card authentication screen's views to fields of a
 * PersonalBankCardAuthenticateView. Four views get debounced click listeners that call
 * target.onClick: the card front image, the next-step button and the two protocol links. Their
 * View references are kept here so that unbind can detach those listeners. The card number and
 * bank name inputs, the info layout, the rescan tip, the protocol checkbox and the next-step tip
 * are only looked up and cast. unbind must run once after construction: it nulls every bound
 * field, removes the four listeners and then clears target.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class PersonalBankCardAuthenticateViewBinding<T extends PersonalBankCardAuthenticateView> implements Unbinder {
  protected T target;

  private View frontPicView;

  private View nextStepView;

  private View payProtocolView;

  private View clientProtocolView;

  public PersonalBankCardAuthenticateViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so a layout missing any of these
    // views fails at bind time rather than on first use; the description string names the field
    // and method in that error.
    view = finder.findRequiredView(source, R.id.activity_personal_bankcard_authenticate_front, "field 'bankcardFrontPic' and method 'onClick'");
    target.bankcardFrontPic = finder.castView(view, R.id.activity_personal_bankcard_authenticate_front, "field 'bankcardFrontPic'", ImageView.class);
    frontPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_personal_bankcard_authenticate_next_step, "field 'btnNextStep' and method 'onClick'");
    target.btnNextStep = finder.castView(view, R.id.activity_personal_bankcard_authenticate_next_step, "field 'btnNextStep'", Button.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are found and cast in one call. No reference to them is kept
    // here, because unbind only needs to null the field.
    target.etBankCardNum = finder.findRequiredViewAsType(source, R.id.activity_personal_bankcard_authenticate_card_num, "field 'etBankCardNum'", EditText.class);
    target.etBankName = finder.findRequiredViewAsType(source, R.id.activity_personal_bankcard_authenticate_bank_name, "field 'etBankName'", EditText.class);
    target.llAuthenticateInfo = finder.findRequiredViewAsType(source, R.id.activity_personal_bankcard_authenticate_info, "field 'llAuthenticateInfo'", LinearLayout.class);
    target.tvBankTipsReShot = finder.findRequiredViewAsType(source, R.id.activity_personal_bankcard_authenticate_rescan, "field 'tvBankTipsReShot'", TextView.class);
    target.cbProtocol = finder.findRequiredViewAsType(source, R.id.activity_bankcard_protocol_cb, "field 'cbProtocol'", CheckBox.class);
    view = finder.findRequiredView(source, R.id.activity_bankcard_pay_protocol, "field 'tvBankcardPayProtocol' and method 'onClick'");
    target.tvBankcardPayProtocol = finder.castView(view, R.id.activity_bankcard_pay_protocol, "field 'tvBankcardPayProtocol'", TextView.class);
    payProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_bankcard_client_protocol, "field 'tvBankcardClientProtocol' and method 'onClick'");
    target.tvBankcardClientProtocol = finder.castView(view, R.id.activity_bankcard_client_protocol, "field 'tvBankcardClientProtocol'", TextView.class);
    clientProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNextStepTips = finder.findRequiredViewAsType(source, R.id.activity_personal_bankcard_authenticate_next_step_tips, "field 'tvNextStepTips'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise call methods on listener views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bankcardFrontPic = null;
    target.btnNextStep = null;
    target.etBankCardNum = null;
    target.etBankName = null;
    target.llAuthenticateInfo = null;
    target.tvBankTipsReShot = null;
    target.cbProtocol = null;
    target.tvBankcardPayProtocol = null;
    target.tvBankcardClientProtocol = null;
    target.tvNextStepTips = null;

    // Listeners are removed through the stored views rather than the target fields, which were
    // nulled above.
    frontPicView.setOnClickListener(null);
    frontPicView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    payProtocolView.setOnClickListener(null);
    payProtocolView = null;
    clientProtocolView.setOnClickListener(null);
    clientProtocolView = null;

    this.target = null;
  }
}
