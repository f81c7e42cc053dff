/*
 * Butter Knife view binder for CodeActivity; bind returns a new CodeActivityUnbinder made from the
 * target, finder and source.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class CodeActivity_ViewBinder implements ViewBinder<CodeActivity> {
  @Override public Unbinder bind(final Finder finder, final CodeActivity target, Object source) {
    return new CodeActivityUnbinder<>(target, finder, source);
  }
}
