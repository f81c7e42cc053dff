/*
 * Binds a ScanActivity's views by creating a ScanUnbinder, which performs the binding and can
 * later clear it.
 */
package com.fenvetix.qcodeapp.module.trade.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScanActivity_ViewBinder implements ViewBinder<ScanActivity> {
  @Override public Unbinder bind(final Finder finder, final ScanActivity target, Object source) {
    return new ScanUnbinder<>(target, finder, source);
  }
}
