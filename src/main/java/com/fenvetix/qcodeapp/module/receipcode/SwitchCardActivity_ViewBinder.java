/*
 * Binds SwitchCardActivity for ButterKnife, passing Resources from the source's context, along
 * with target, finder and source, to the binding it returns; the activity binds a string resource
 * as well as views.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SwitchCardActivity_ViewBinder implements ViewBinder<SwitchCardActivity> {
  @Override
  public Unbinder bind(Finder finder, SwitchCardActivity target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new SwitchCardActivityBinding<>(target, finder, source, res);
  }
}
