package com.fenvetix.qcodeapp.module.receipcode;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * All binding work is delegated to MyProdCodeActivityUnbinder, which is returned as the Unbinder.
 */
public final class MyProdCodeActivity_ViewBinder implements ViewBinder<MyProdCodeActivity> {
  @Override
  public Unbinder bind(Finder finder, MyProdCodeActivity target, Object source) {
    return new MyProdCodeActivityUnbinder<>(target, finder, source);
  }
}
