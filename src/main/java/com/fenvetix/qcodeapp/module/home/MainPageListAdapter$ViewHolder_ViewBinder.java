/*
 * Binds a MainPageListAdapter.ViewHolder for ButterKnife by handing target, finder and source to a
 * new MainPageHolderUnbinder, which it returns.
 */
package com.fenvetix.qcodeapp.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainPageListAdapter$ViewHolder_ViewBinder
    implements ViewBinder<MainPageListAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MainPageListAdapter.ViewHolder target, Object source) {
    return new MainPageHolderUnbinder<>(target, finder, source);
  }
}
