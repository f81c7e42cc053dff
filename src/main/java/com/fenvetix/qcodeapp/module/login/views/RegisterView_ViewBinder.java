package com.fenvetix.qcodeapp.module.login.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Entry point ButterKnife uses to bind RegisterView's annotated fields.
 */
public final class RegisterView_ViewBinder implements ViewBinder<RegisterView> {
  @Override
  public Unbinder bind(Finder finder, RegisterView target, Object source) {
    return new RegisterViewBinder<>(target, finder, source);
  }
}
