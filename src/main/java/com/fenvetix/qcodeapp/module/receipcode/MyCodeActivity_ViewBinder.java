/*
 * Binds MyCodeActivity's views for ButterKnife by returning a new unbinder built from the target,
 * finder and source.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCodeActivity_ViewBinder implements ViewBinder<MyCodeActivity> {
  @Override
  public Unbinder bind(Finder finder, MyCodeActivity target, Object source) {
    return new MyCodeActivityUnbinder<>(target, finder, source);
  }
}
