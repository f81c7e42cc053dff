/*
 * Gives ButterKnife a SignDetailUnbinder for SignDetailActivity; that object wires the click
 * handlers and later removes them on unbind.
 */
package com.fenvetix.qcodeapp.module.signinfo;

import butterknife.Unbinder;
import butterknife.internal.ViewBinder;

public final class SignDetailActivity_ViewBinder implements ViewBinder<SignDetailActivity> {
  @Override public Unbinder bind(butterknife.internal.Finder finder, SignDetailActivity target, Object source) {
    return new SignDetailUnbinder<>(target, finder, source);
  }
}
