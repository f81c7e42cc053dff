/*
 * Lets ButterKnife.bind reach PersonalIDCardAuthenticateView: bind passes the view object, the
 * finder and the source to a PersonalIDCardAuthenticateViewBinding and returns it as the Unbinder.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonalIDCardAuthenticateView_ViewBinder implements ViewBinder<PersonalIDCardAuthenticateView> {
  @Override public Unbinder bind(Finder finder,
      PersonalIDCardAuthenticateView target, Object source) {
    return new PersonalIDCardAuthenticateViewBinding<>(target, finder, source);
  }
}
