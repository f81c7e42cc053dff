/*
 * Hands ButterKnife the binder for FundPackDetailActivity: bind passes only the source context's
 * resources, with no theme, together with the activity, finder and source, to a new
 * FundPackDetailActivityBinder.
 */
package com.fenvetix.qcodeapp.module.fundpack;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FundPackDetailActivity_ViewBinder implements ViewBinder<FundPackDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, FundPackDetailActivity target,
      Object source) {
    Resources res = finder.getContext(source).getResources();
    return new FundPackDetailActivityBinder<>(target, finder, source, res);
  }
}
