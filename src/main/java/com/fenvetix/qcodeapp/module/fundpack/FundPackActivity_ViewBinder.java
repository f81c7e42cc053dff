/*
 * Hands ButterKnife the binder for FundPackActivity: bind takes the context from the source
 * through the finder, and passes its resources and theme with the activity, finder and source to a
 * new FundPackActivityBinder.
 */
package com.fenvetix.qcodeapp.module.fundpack;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FundPackActivity_ViewBinder implements ViewBinder<FundPackActivity> {
  @Override
  public Unbinder bind(Finder finder, FundPackActivity target,
      Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new FundPackActivityBinder<>(target, finder, source, res, theme);
  }
}
