/*
 * Lets ButterKnife.bind reach SettlementAccountChoiceView: bind passes the target, finder and
 * source to a SettlementAccountChoiceViewBinding and returns it as the Unbinder.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettlementAccountChoiceView_ViewBinder implements ViewBinder<SettlementAccountChoiceView> {
  @Override public Unbinder bind(Finder finder,
      SettlementAccountChoiceView target, Object source) {
    return new SettlementAccountChoiceViewBinding<>(target, finder, source);
  }
}
