/*
 * Binds a FundPackActivity.HeaderViewHolder: the money label, withdrawal view, status label, empty
 * view and empty message are found in the source, and clicks on the withdrawal view are forwarded
 * to the holder's withdrawal method. The clicked view is also kept privately so unbind can detach
 * its listener.
 */
package com.fenvetix.qcodeapp.module.fundpack;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.widget.TextBorderView;

public class HeaderViewBinder<T extends FundPackActivity.HeaderViewHolder> implements Unbinder {
  protected T target;

  /**
   * Held apart from the holder's field because unbind nulls that field before detaching the
   * listener.
   */
  private View viewFundPackTvWithdrawal;

  public HeaderViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mFundPackTvMoney = finder.findRequiredViewAsType(source, R.id.fund_pack_tv_money, "field 'mFundPackTvMoney'", TextView.class);
    View view;
    // The view is found once and then cast, so one lookup serves both the field and the click
    // listener.
    view = finder.findRequiredView(source, R.id.fund_pack_tv_withdrawal, "field 'mFundPackTvWithdrawal' and method 'withdrawal'");
    target.mFundPackTvWithdrawal = finder.castView(view, R.id.fund_pack_tv_withdrawal, "field 'mFundPackTvWithdrawal'", TextBorderView.class);
    viewFundPackTvWithdrawal = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not call
    // withdrawal twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.withdrawal();
      }
    });
    target.mFundPackTvWithdrawalStatus = finder.findRequiredViewAsType(source, R.id.fund_pack_tv_withdrawal_status, "field 'mFundPackTvWithdrawalStatus'", TextView.class);
    target.mEmptyView = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mTvEmptyMessage = finder.findRequiredViewAsType(source, R.id.tv_empty_message, "field 'mTvEmptyMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    if(target == null){
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mFundPackTvMoney = null;
    target.mFundPackTvWithdrawal = null;
    target.mFundPackTvWithdrawalStatus = null;
    target.mEmptyView = null;
    target.mTvEmptyMessage = null;

    viewFundPackTvWithdrawal.setOnClickListener(null);
    viewFundPackTvWithdrawal = null;

    target = null;
  }
}
