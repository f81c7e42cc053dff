/*
 * Butter Knife view binder for ModifyNameActivity; bind returns a new ModifyNameActivityUnbinder
 * made from the target, finder and source.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ModifyNameActivity_ViewBinder implements ViewBinder<ModifyNameActivity> {
  @Override public Unbinder bind(final Finder finder, final ModifyNameActivity target, Object source) {
    return new ModifyNameActivityUnbinder<>(target, finder, source);
  }
}
