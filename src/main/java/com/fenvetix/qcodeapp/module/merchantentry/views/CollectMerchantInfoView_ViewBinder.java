/*
 * Supplies ButterKnife's ViewBinder for CollectMerchantInfoView. bind returns a new
 * CollectMerchantInfoViewUnbinder built from the target, finder and source.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CollectMerchantInfoView_ViewBinder implements ViewBinder<CollectMerchantInfoView> {
  @Override public Unbinder bind(Finder finder,
      CollectMerchantInfoView target, Object source) {
    return new CollectMerchantInfoViewUnbinder<>(target, finder, source);
  }
}
