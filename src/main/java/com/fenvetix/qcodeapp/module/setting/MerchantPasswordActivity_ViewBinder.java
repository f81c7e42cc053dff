/*
 * Binds a MerchantPasswordActivity by taking the resources of the context found from source and
 * returning a MerchantPasswordUnbinder built from target, finder, source and those resources.
 */
package com.fenvetix.qcodeapp.module.setting;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MerchantPasswordActivity_ViewBinder implements ViewBinder<MerchantPasswordActivity> {
  @Override
  public Unbinder bind(Finder finder, MerchantPasswordActivity target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new MerchantPasswordUnbinder<>(target, finder, source, res);
  }
}
