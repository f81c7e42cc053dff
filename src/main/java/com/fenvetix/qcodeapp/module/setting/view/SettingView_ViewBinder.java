/*
 * Entry point ButterKnife uses for SettingView. It takes Resources from the source's context and
 * hands everything to SettingViewUnbinder, whose constructor performs the binding and whose
 * instance is returned for a later unbind.
 */
package com.fenvetix.qcodeapp.module.setting.view;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingView_ViewBinder
  implements ViewBinder<SettingView>
{
  @Override
  public Unbinder bind(Finder finder, SettingView target, Object source)
  {
    Resources res = finder.getContext(source).getResources();
    return new SettingViewUnbinder<>(target, finder, source, res);
  }
}
