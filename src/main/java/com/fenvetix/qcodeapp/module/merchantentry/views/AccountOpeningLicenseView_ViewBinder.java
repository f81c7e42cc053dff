/*
 * Supplies ButterKnife's ViewBinder for AccountOpeningLicenseView. bind hands all the work to a
 * new AccountOpeningLicenseViewUnbinder built from the target, finder and source.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountOpeningLicenseView_ViewBinder implements ViewBinder<AccountOpeningLicenseView> {
  @Override public Unbinder bind(Finder finder,
      AccountOpeningLicenseView target, Object source) {
    return new AccountOpeningLicenseViewUnbinder<>(target, finder, source);
  }
}
