/*
 * Builds a SignInfoUnbinder for SignInfoActivity. It passes Resources from the source's context so
 * that the unbinder can fill the @BindString title along with the views and click handlers.
 */
package com.fenvetix.qcodeapp.module.signinfo;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.ViewBinder;

public final class SignInfoActivity_ViewBinder implements ViewBinder<SignInfoActivity> {
  @Override public Unbinder bind(butterknife.internal.Finder finder, SignInfoActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new SignInfoUnbinder<>(target, finder, source, res);
  }
}
