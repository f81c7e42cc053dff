/*
 * Supplies the ViewBinder for SignDetailView: each bind call returns a new SignDetailViewUnbinder,
 * which fills all the target's view fields.
 */
package com.fenvetix.qcodeapp.module.signinfo.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SignDetailView_ViewBinder implements ViewBinder<SignDetailView> {
  @Override
  public Unbinder bind(final Finder finder, final SignDetailView target, Object source) {
    return new SignDetailViewUnbinder<>(target, finder, source);
  }
}
