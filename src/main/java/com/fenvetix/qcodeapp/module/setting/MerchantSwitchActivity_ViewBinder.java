package com.fenvetix.qcodeapp.module.setting;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds a MerchantSwitchActivity by taking the resources of the context found from source and
 * returning a MerchantSwitchUnbinder built from target, finder, source and those resources.
 */
public final class MerchantSwitchActivity_ViewBinder implements ViewBinder<MerchantSwitchActivity> {
  @Override
  public Unbinder bind(Finder finder, MerchantSwitchActivity target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new MerchantSwitchUnbinder<>(target, finder, source, res);
  }
}
