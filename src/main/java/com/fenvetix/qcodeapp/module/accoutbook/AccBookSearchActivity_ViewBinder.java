/*
 * Binds an AccBookSearchActivity by creating an AccBookSearchActivityUnbinder, whose constructor
 * fills the three search-bar fields and whose unbind clears them.
 */
package com.fenvetix.qcodeapp.module.accoutbook;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccBookSearchActivity_ViewBinder implements ViewBinder<AccBookSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, AccBookSearchActivity target,
      Object source) {
    return new AccBookSearchActivityUnbinder<>(target, finder, source);
  }
}
