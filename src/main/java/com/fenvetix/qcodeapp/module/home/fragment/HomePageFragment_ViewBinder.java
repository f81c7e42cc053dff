/*
 * Lets ButterKnife bind a HomePageFragment by returning a new HomePageFragmentBinding built from
 * the target, finder and source.
 */
package com.fenvetix.qcodeapp.module.home.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomePageFragment_ViewBinder implements ViewBinder<HomePageFragment> {
  @Override public Unbinder bind(Finder finder, HomePageFragment target, Object source) {
    return new HomePageFragmentBinding<>(target, finder, source);
  }
}
