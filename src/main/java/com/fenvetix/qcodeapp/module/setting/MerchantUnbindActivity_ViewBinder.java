package com.fenvetix.qcodeapp.module.setting;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds a MerchantUnbindActivity by taking the resources of the context found from source and
 * returning a MerchantUnbindActivityUnbinder built from target, finder, source and those
 * resources.
 */
public final class MerchantUnbindActivity_ViewBinder implements ViewBinder<MerchantUnbindActivity> {
  @Override
  public Unbinder bind(Finder finder, MerchantUnbindActivity target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new MerchantUnbindActivityUnbinder<>(target, finder, source, res);
  }
}
