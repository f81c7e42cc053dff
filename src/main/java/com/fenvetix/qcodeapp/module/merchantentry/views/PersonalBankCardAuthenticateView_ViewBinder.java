/*
 * Lets ButterKnife.bind reach PersonalBankCardAuthenticateView: bind passes the view object, the
 * finder and the source to a PersonalBankCardAuthenticateViewBinding and returns it as the
 * Unbinder.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonalBankCardAuthenticateView_ViewBinder implements ViewBinder<PersonalBankCardAuthenticateView> {
  @Override public Unbinder bind(Finder finder,
      PersonalBankCardAuthenticateView target, Object source) {
    return new PersonalBankCardAuthenticateViewBinding<>(target, finder, source);
  }
}
