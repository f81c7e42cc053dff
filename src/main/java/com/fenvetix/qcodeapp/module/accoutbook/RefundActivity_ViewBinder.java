/*
 * Binds a RefundActivity by returning a new RefundActivityBinding built from the activity, the
 * finder and the view source.
 */
package com.fenvetix.qcodeapp.module.accoutbook;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RefundActivity_ViewBinder implements ViewBinder<RefundActivity> {
  @Override
  public Unbinder bind(Finder finder, RefundActivity target,
      Object source) {
    return new RefundActivityBinding<>(target, finder, source);
  }
}
