/*
 * Gives ButterKnife the binder for BootPageView. It wraps the target, finder and source in a
 * BootPageViewUnbinder, whose constructor does the view lookups and which is returned for later
 * unbinding.
 */
package com.fenvetix.qcodeapp.module.login.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BootPageView_ViewBinder implements ViewBinder<BootPageView> {
  @Override
  public Unbinder bind(Finder finder, BootPageView target, Object source) {
    return new BootPageViewUnbinder<>(target, finder, source);
  }
}
