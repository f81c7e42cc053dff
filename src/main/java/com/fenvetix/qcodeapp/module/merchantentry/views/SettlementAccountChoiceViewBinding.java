/*
 * Binds the personal and company settlement account choices of a SettlementAccountChoiceView, both
 * of them LinearLayouts. Their clicks go through debounced listeners to the target's onclick,
 * which receives the clicked layout. The views are kept here so that unbind can detach both
 * listeners after nulling the two fields. unbind then clears target and cannot run again.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class SettlementAccountChoiceViewBinding<T extends SettlementAccountChoiceView> implements Unbinder {
  protected T target;

  private View privateAccountView;

  private View companyAccountView;

  public SettlementAccountChoiceViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A missing id throws here, so a layout that lacks either choice fails when the view is bound.
    view = finder.findRequiredView(source, R.id.activity_settlement_account_personal, "field 'choosePrivateSettlementAccount' and method 'onclick'");
    target.choosePrivateSettlementAccount = finder.castView(view, R.id.activity_settlement_account_personal, "field 'choosePrivateSettlementAccount'", LinearLayout.class);
    privateAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_settlement_account_company, "field 'chooseCompanySettlementAccount' and method 'onclick'");
    target.chooseCompanySettlementAccount = finder.castView(view, R.id.activity_settlement_account_company, "field 'chooseCompanySettlementAccount'", LinearLayout.class);
    companyAccountView = view;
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
    // A second unbind throws here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.choosePrivateSettlementAccount = null;
    target.chooseCompanySettlementAccount = null;

    privateAccountView.setOnClickListener(null);
    privateAccountView = null;
    companyAccountView.setOnClickListener(null);
    companyAccountView = null;

    this.target = null;
  }
}
