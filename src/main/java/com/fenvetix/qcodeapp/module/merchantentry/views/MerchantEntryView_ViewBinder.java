/*
 * Connects ButterKnife to MerchantEntryView: bind passes the target, finder and source to a
 * MerchantEntryViewBinding and returns it as the Unbinder.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MerchantEntryView_ViewBinder implements ViewBinder<MerchantEntryView> {
  @Override public Unbinder bind(Finder finder,
      MerchantEntryView target, Object source) {
    return new MerchantEntryViewBinding<>(target, finder, source);
  }
}
