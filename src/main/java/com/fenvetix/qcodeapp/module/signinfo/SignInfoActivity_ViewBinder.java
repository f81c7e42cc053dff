package com.fenvetix.qcodeapp.module.signinfo;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.a.g;

/**
 * Resources are passed to the unbinder so it can inject the title string into mTitle.
 */
public final class SignInfoActivity_ViewBinder implements g<SignInfoActivity> {
  @Override public Unbinder a(butterknife.a.b_2 finder, SignInfoActivity target, Object source) {
    Context context = finder.g(source);
    Resources res = context.getResources();
    return new SignInfoUnbinder<>(target, finder, source, res);
  }
}
