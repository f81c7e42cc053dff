/*
 * Binds a FundPackDetailActivity by finding three withdrawal-status views in the source and
 * reading two strings from the resources passed in. No theme is taken and no colors are bound;
 * unbind clears the three views only.
 */
package com.fenvetix.qcodeapp.module.fundpack;

import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class FundPackDetailActivityBinder<T extends FundPackDetailActivity> implements Unbinder {
  protected T target;

  public FundPackDetailActivityBinder(T target, Finder finder, Object source, Resources res) {
    this.target = target;

    target.tvWithdrawalStatus = finder.findRequiredViewAsType(source, R.id.tv_withdrawal_status, "field 'tvWithdrawalStatus'", TextView.class);
    target.tvWithdrawalStatusTips = finder.findRequiredViewAsType(source, R.id.tv_withdrawal_status_tips, "field 'tvWithdrawalStatusTips'", TextView.class);
    target.llWithdrawal = finder.findRequiredViewAsType(source, R.id.ll_withdrawal, "field 'llWithdrawal'", LinearLayout.class);
    // These strings are copied onto the activity during binding and stay there after unbind.
    target.withdrawalStatusTips = res.getString(R.string.withdrawal_status_tips);
    target.mFundPackMoney = res.getString(R.string.fund_pack_money);
  }

  @Override
  public void unbind() {
    // Reading this.target into a local first lets the null check and the clearing work on one
    // reference.
    T target = this.target;
    if(target == null){
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.tvWithdrawalStatus = null;
    target.tvWithdrawalStatusTips = null;
    target.llWithdrawal = null;

    this.target = null;
  }
}
