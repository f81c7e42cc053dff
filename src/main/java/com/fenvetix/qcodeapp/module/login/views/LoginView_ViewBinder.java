/*
 * Gives ButterKnife the binding entry for LoginView by creating a LoginViewBinder over the target,
 * finder and source. That object is returned as the Unbinder.
 */
package com.fenvetix.qcodeapp.module.login.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginView_ViewBinder implements ViewBinder<LoginView> {
  @Override
  public Unbinder bind(Finder finder, LoginView target, Object source) {
    return new LoginViewBinder<>(target, finder, source);
  }
}
