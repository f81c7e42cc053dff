/*
 * Binds a GatherSuccessActivity's views by creating a GatherSuccessUnbinder, whose constructor
 * does the binding and whose unbind clears it.
 */
package com.fenvetix.qcodeapp.module.trade.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GatherSuccessActivity_ViewBinder implements ViewBinder<GatherSuccessActivity> {
  @Override public Unbinder bind(final Finder finder, final GatherSuccessActivity target, Object source) {
    return new GatherSuccessUnbinder<>(target, finder, source);
  }
}
