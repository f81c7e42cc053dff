/*
 * Binds an AcBookDetailActivity by creating an AcBookDetailActivityUnbinder, whose constructor
 * fills the view fields and whose unbind clears them.
 */
package com.fenvetix.qcodeapp.module.accoutbook;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AcBookDetailActivity_ViewBinder implements ViewBinder<AcBookDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, AcBookDetailActivity target,
      Object source) {
    return new AcBookDetailActivityUnbinder<>(target, finder, source);
  }
}
