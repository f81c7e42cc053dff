/*
 * Gives ButterKnife the binding entry for ForgetView by building a ForgetViewBinder over the
 * target, finder and source. That object is returned as the Unbinder.
 */
package com.fenvetix.qcodeapp.module.login.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForgetView_ViewBinder implements ViewBinder<ForgetView> {
  @Override
  public Unbinder bind(Finder finder, ForgetView target, Object source) {
    return new ForgetViewBinder<>(target, finder, source);
  }
}
