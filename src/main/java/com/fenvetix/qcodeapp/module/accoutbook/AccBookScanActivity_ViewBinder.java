/*
 * Binds an AccBookScanActivity by creating an AccBookScanActivityUnbinder, whose constructor fills
 * the frame field and whose unbind clears it.
 */
package com.fenvetix.qcodeapp.module.accoutbook;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccBookScanActivity_ViewBinder implements ViewBinder<AccBookScanActivity> {
  @Override
  public Unbinder bind(Finder finder, AccBookScanActivity target,
      Object source) {
    return new AccBookScanActivityUnbinder<>(target, finder, source);
  }
}
