/*
 * Builds the binding for a SwitchStoreActivity: it resolves the Resources of the finder's context
 * for source and returns a new SwitchStoreActivityBinding, made from target, finder, source and
 * those resources, as the Unbinder.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SwitchStoreActivity_ViewBinder implements ViewBinder<SwitchStoreActivity> {
  @Override public Unbinder bind(Finder finder, SwitchStoreActivity target,
      Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new SwitchStoreActivityBinding<>(target, finder, source, res);
  }
}
