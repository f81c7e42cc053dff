/*
 * Lets ButterKnife.bind reach RelateMerchantView: bind passes the target, finder and source to a
 * RelateMerchantViewBinding and returns it as the Unbinder.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RelateMerchantView_ViewBinder implements ViewBinder<RelateMerchantView> {
  @Override public Unbinder bind(Finder finder,
      RelateMerchantView target, Object source) {
    return new RelateMerchantViewBinding<>(target, finder, source);
  }
}
