/*
 * Hands ButterKnife the binder for the adapter's row holder: bind takes the context from the
 * source through the finder, and passes its resources and theme with the holder, finder and source
 * to a new FundPackAdapterViewHolderBinder.
 */
package com.fenvetix.qcodeapp.module.fundpack;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FundPackAdapter$ViewHolder_ViewBinder implements ViewBinder<FundPackAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FundPackAdapter.ViewHolder target,
      Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new FundPackAdapterViewHolderBinder<>(target, finder, source, res, theme);
  }
}
