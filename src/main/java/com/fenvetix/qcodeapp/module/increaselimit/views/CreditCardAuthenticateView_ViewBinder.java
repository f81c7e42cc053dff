/*
 * Gives ButterKnife a CreditCardAuthenticateViewBinding for the target and source, returned as the
 * Unbinder for those bindings.
 */
package com.fenvetix.qcodeapp.module.increaselimit.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreditCardAuthenticateView_ViewBinder implements ViewBinder<CreditCardAuthenticateView> {
  @Override
  public Unbinder bind(Finder finder, CreditCardAuthenticateView target, Object source) {
    return new CreditCardAuthenticateViewBinding<>(target, finder, source);
  }
}
