/*
 * Assigns and clears the four ButterKnife-bound fields of a BootPageView. The constructor looks
 * each view up by id in source and writes it into the target. unbind sets those fields back to
 * null and drops the target. The object holds its target from construction until unbind, and
 * unbind works only once.
 */
package com.fenvetix.qcodeapp.module.login.views;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class BootPageViewUnbinder<T extends BootPageView> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType checks that each id exists in source and has the given class. The
   * quoted field name is used in its error message when that check fails.
   */
  public BootPageViewUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ivBootPagePoint1 = finder.findRequiredViewAsType(source, R.id.activity_boot_page_point1, "field 'ivBootPagePoint1'", ImageView.class);
    target.ivBootPagePoint2 = finder.findRequiredViewAsType(source, R.id.activity_boot_page_point2, "field 'ivBootPagePoint2'", ImageView.class);
    target.ivBootPagePoint3 = finder.findRequiredViewAsType(source, R.id.activity_boot_page_point3, "field 'ivBootPagePoint3'", ImageView.class);
    target.vp = finder.findRequiredViewAsType(source, R.id.activity_boot_page_vp, "field 'vp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBootPagePoint1 = null;
    target.ivBootPagePoint2 = null;
    target.ivBootPagePoint3 = null;
    target.vp = null;

    // Clearing target here releases the view object and is what marks the bindings as cleared.
    this.target = null;
  }
}
