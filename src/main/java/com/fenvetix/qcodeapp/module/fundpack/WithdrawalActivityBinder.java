/*
 * Wires a WithdrawalActivity to its layout. The withdraw button and the fill-all label get
 * debounced click listeners that call withdrawal and withdrawalAll, the other views are stored on
 * the activity, and two format strings are read from the resources. The two clickable views are
 * kept in private fields so unbind can detach their listeners after the activity's fields are
 * cleared.
 */
package com.fenvetix.qcodeapp.module.fundpack;

import android.content.res.Resources;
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
import com.fenvetix.qcodeapp.widget.TextBorderView;

public class WithdrawalActivityBinder<T extends WithdrawalActivity> implements Unbinder {
  protected T target;

  /**
   * These references survive unbind's nulling of the activity's fields, and unbind still needs
   * them to remove the listeners.
   */
  private View viewSourceBtnWithdrawalEnabled;

  private View viewSourceWithdrawalTvAllEnabled;

  public WithdrawalActivityBinder(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    View view;
    // One findRequiredView call serves both the field and the listener; castView then throws if
    // the view is not a Button.
    view = finder.findRequiredView(source, R.id.btn_withdrawal, "field 'btnWithdrawal' and method 'withdrawal'");
    target.btnWithdrawal = finder.castView(view, R.id.btn_withdrawal, "field 'btnWithdrawal'", Button.class);
    viewSourceBtnWithdrawalEnabled = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before the activity's own
    // click-interval check is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.withdrawal();
      }
    });
    target.llWithdrawalSuccess = finder.findRequiredViewAsType(source, R.id.ll_withdrawal_success, "field 'llWithdrawalSuccess'", LinearLayout.class);
    target.withdrawalIvBankIcon = finder.findRequiredViewAsType(source, R.id.withdrawal_iv_bankIcon, "field 'withdrawalIvBankIcon'", ImageView.class);
    target.withdrawalIvBankName = finder.findRequiredViewAsType(source, R.id.withdrawal_iv_bankName, "field 'withdrawalIvBankName'", TextView.class);
    target.withdrawalEtAmount = finder.findRequiredViewAsType(source, R.id.withdrawal_et_amount, "field 'withdrawalEtAmount'", EditText.class);
    view = finder.findRequiredView(source, R.id.withdrawal_tv_all, "field 'withdrawalTvAll' and method 'withdrawalAll'");
    target.withdrawalTvAll = finder.castView(view, R.id.withdrawal_tv_all, "field 'withdrawalTvAll'", TextBorderView.class);
    viewSourceWithdrawalTvAllEnabled = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.withdrawalAll();
      }
    });
    target.withdrawalTvFeeTips = finder.findRequiredViewAsType(source, R.id.withdrawal_tv_fee_tips, "field 'withdrawalTvFeeTips'", TextView.class);
    // The strings are fetched once here, and unbind leaves them on the activity.
    target.withdrawalRateTips = res.getString(R.string.fund_pack_withdrawal_rate_tips);
    target.withdrawalAlAmount = res.getString(R.string.fund_pack_withdrawal_al_amount);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here, before it reaches the listener removal.
    if(target == null){
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.btnWithdrawal = null;
    target.llWithdrawalSuccess = null;
    target.withdrawalIvBankIcon = null;
    target.withdrawalIvBankName = null;
    target.withdrawalEtAmount = null;
    target.withdrawalTvAll = null;
    target.withdrawalTvFeeTips = null;

    // Removing the listeners drops the references they hold to the activity.
    viewSourceBtnWithdrawalEnabled.setOnClickListener(null);
    viewSourceBtnWithdrawalEnabled = null;

    viewSourceWithdrawalTvAllEnabled.setOnClickListener(null);
    viewSourceWithdrawalTvAllEnabled = null;

    this.target = null;
  }
}
