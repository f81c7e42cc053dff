/*
 * Gives ButterKnife the binding entry for WelcomeView by creating a WelcomeViewBinder over the
 * target, finder and source. That object is returned as the Unbinder.
 */
package com.fenvetix.qcodeapp.module.login.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WelcomeView_ViewBinder implements ViewBinder<WelcomeView> {
  @Override
  public Unbinder bind(Finder finder, WelcomeView target, Object source) {
    return new WelcomeViewBinder<>(target, finder, source);
  }
}
