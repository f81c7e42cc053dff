/*
 * Builds the MineFragmentBinding that wires a MineFragment to the views found in source and
 * returns it as the Unbinder that undoes the wiring.
 */
package com.fenvetix.qcodeapp.module.home.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineFragment_ViewBinder implements ViewBinder<MineFragment> {
  @Override
  public Unbinder bind(Finder finder, MineFragment target,
      Object source) {
    return new MineFragmentBinding<>(target, finder, source);
  }
}
