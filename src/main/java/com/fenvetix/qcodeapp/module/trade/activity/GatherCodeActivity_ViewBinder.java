/*
 * Binds a GatherCodeActivity's views by creating a GatherCodeUnbinder, which does all binding in
 * its constructor and is returned so the bindings can be cleared later.
 */
package com.fenvetix.qcodeapp.module.trade.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GatherCodeActivity_ViewBinder implements ViewBinder<GatherCodeActivity> {
  @Override public Unbinder bind(final Finder finder, final GatherCodeActivity target, Object source) {
    return new GatherCodeUnbinder<>(target, finder, source);
  }
}
