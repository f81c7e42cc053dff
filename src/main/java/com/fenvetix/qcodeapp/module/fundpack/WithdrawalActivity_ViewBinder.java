/*
 * Creates the WithdrawalActivityBinder for a target, taking the resources from the source's
 * context so the string bindings can be resolved.
 */
package com.fenvetix.qcodeapp.module.fundpack;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WithdrawalActivity_ViewBinder implements ViewBinder<WithdrawalActivity> {
  @Override
  public Unbinder bind(Finder finder, WithdrawalActivity target, Object source) {
    return new WithdrawalActivityBinder<>(target, finder, source, finder.getContext(source).getResources());
  }
}
