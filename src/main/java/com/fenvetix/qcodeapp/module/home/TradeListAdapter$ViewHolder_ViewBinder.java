/*
 * Binds a TradeListAdapter.ViewHolder for ButterKnife by passing target, finder and source to a
 * new TradeListHolderUnbinder, which it returns.
 */
package com.fenvetix.qcodeapp.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TradeListAdapter$ViewHolder_ViewBinder
    implements ViewBinder<TradeListAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TradeListAdapter.ViewHolder target, Object source) {
    return new TradeListHolderUnbinder<>(target, finder, source);
  }
}
