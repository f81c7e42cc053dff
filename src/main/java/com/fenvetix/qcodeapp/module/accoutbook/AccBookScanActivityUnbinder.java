/*
 * Holds the frame view of an AccBookScanActivity. The constructor looks it up by id as a required
 * FrameLayout, and unbind clears it and the target, so a second unbind throws.
 */
package com.fenvetix.qcodeapp.module.accoutbook;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class AccBookScanActivityUnbinder<T extends AccBookScanActivity> implements Unbinder {
  protected T target;

  public AccBookScanActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.frameAccBookScan = finder.findRequiredViewAsType(source, R.id.frame_acc_book_scan, "field 'frameAccBookScan'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.frameAccBookScan = null;

    this.target = null;
  }
}
