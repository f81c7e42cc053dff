/*
 * Creates a SettlementModelViewBinding for the target from the finder and source and returns it as
 * the Unbinder that later releases those bindings.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettlementModelView_ViewBinder implements ViewBinder<SettlementModelView> {
  @Override public Unbinder bind(Finder finder, SettlementModelView target, Object source) {
    return new SettlementModelViewBinding<>(target, finder, source);
  }
}
