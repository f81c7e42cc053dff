/*
 * Binds the welcome screen's logo ImageView and animated GifMovieView onto a WelcomeView target
 * through Butter Knife's Finder, and throws at construction if either view is missing. No
 * listeners are attached, so unbind only nulls the two fields and the target, and it throws if
 * called again.
 */
package com.fenvetix.qcodeapp.module.login.views;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.common.GifMovieView;

public class WelcomeViewBinder<T extends WelcomeView> implements Unbinder {
  protected T target;

  public WelcomeViewBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ivBootPageLogo3 = finder.findRequiredViewAsType(source, R.id.activity_welcome_logo, "field 'ivBootPageLogo3'", ImageView.class);
    target.gifText3 = finder.findRequiredViewAsType(source, R.id.activity_welcome_text, "field 'gifText3'", GifMovieView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBootPageLogo3 = null;
    target.gifText3 = null;

    this.target = null;
  }
}
