/*
 * Hands ButterKnife the binder for the activity's header holder: bind passes the holder, finder
 * and source to a new HeaderViewBinder and returns it as the Unbinder.
 */
package com.fenvetix.qcodeapp.module.fundpack;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FundPackActivity$HeaderViewHolder_ViewBinder implements ViewBinder<FundPackActivity.HeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FundPackActivity.HeaderViewHolder target,
      Object source) {
    return new HeaderViewBinder<>(target, finder, source);
  }
}
