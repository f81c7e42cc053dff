/*
 * Binds tvPaySum of a ScanActivity and wires btnSwitchScan to its no-argument onViewClicked.
 * unbind nulls the field, detaches the listener and may run only once.
 */
package com.fenvetix.qcodeapp.module.trade.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class ScanUnbinder<T extends ScanActivity> implements Unbinder {
  protected T target;

  private View switchScanView;

  public ScanUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvPaySum = finder.findRequiredViewAsType(source, R.id.tvPaySum, "field 'tvPaySum'", TextView.class);
    View view;
    // Only the click is bound; this view is not stored in any activity field, and the handler
    // takes no view argument.
    view = finder.findRequiredView(source, R.id.btnSwitchScan, "method 'onViewClicked'");
    switchScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPaySum = null;

    switchScanView.setOnClickListener(null);
    switchScanView = null;

    this.target = null;
  }
}
