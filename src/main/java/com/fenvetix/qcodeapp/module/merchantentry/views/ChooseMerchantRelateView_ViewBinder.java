/*
 * Supplies ButterKnife's ViewBinder for ChooseMerchantRelateView. bind returns a new
 * ChooseMerchantRelateViewUnbinder built from the target, finder and source.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChooseMerchantRelateView_ViewBinder implements ViewBinder<ChooseMerchantRelateView> {
  @Override public Unbinder bind(Finder finder,
      ChooseMerchantRelateView target, Object source) {
    return new ChooseMerchantRelateViewUnbinder<>(target, finder, source);
  }
}
