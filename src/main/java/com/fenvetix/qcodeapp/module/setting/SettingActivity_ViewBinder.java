/*
 * Implements ButterKnife's ViewBinder for SettingActivity by passing the target, finder and source
 * to a new SettingActivityUnbinder and returning it so the binding can be undone later.
 */
package com.fenvetix.qcodeapp.module.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingActivity_ViewBinder implements ViewBinder<SettingActivity> {
  @Override
  public Unbinder bind(Finder finder, SettingActivity target, Object source) {
    return new SettingActivityUnbinder<>(target, finder, source);
  }
}
