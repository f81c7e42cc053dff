/*
 * Supplies ButterKnife's ViewBinder for BusinessLicenseAuthenticateView. bind returns a new
 * BusinessLicenseAuthenticateViewUnbinder built from the target, finder and source.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BusinessLicenseAuthenticateView_ViewBinder implements ViewBinder<BusinessLicenseAuthenticateView> {
  @Override public Unbinder bind(Finder finder,
      BusinessLicenseAuthenticateView target, Object source) {
    return new BusinessLicenseAuthenticateViewUnbinder<>(target, finder, source);
  }
}
