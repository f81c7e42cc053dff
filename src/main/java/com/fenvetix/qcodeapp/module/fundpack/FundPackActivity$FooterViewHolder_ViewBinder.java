/*
 * Hands ButterKnife the binder for the activity's footer holder: bind passes the holder, finder
 * and source to a new FooterViewBinder and returns it as the Unbinder.
 */
package com.fenvetix.qcodeapp.module.fundpack;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FundPackActivity$FooterViewHolder_ViewBinder implements ViewBinder<FundPackActivity.FooterViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FundPackActivity.FooterViewHolder target,
      Object source) {
    return new FooterViewBinder<>(target, finder, source);
  }
}
