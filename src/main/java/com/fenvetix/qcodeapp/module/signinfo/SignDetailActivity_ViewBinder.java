package com.fenvetix.qcodeapp.module.signinfo;

import butterknife.Unbinder;
import butterknife.a.g;

/**
 * Binds click handlers only; this activity has no injected fields.
 */
public final class SignDetailActivity_ViewBinder implements g<SignDetailActivity> {
  @Override public Unbinder a(butterknife.a.b_2 finder, SignDetailActivity target, Object source) {
    return new SignDetailUnbinder<>(target, finder, source);
  }
}
