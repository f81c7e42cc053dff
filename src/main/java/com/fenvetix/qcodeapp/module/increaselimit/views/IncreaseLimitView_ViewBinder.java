/*
 * Gives ButterKnife an IncreaseLimitViewBinding for the target and source, returned as the
 * Unbinder for those bindings.
 */
package com.fenvetix.qcodeapp.module.increaselimit.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IncreaseLimitView_ViewBinder implements ViewBinder<IncreaseLimitView> {
  @Override
  public Unbinder bind(Finder finder, IncreaseLimitView target, Object source) {
    return new IncreaseLimitViewBinding<>(target, finder, source);
  }
}
