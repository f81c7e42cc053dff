/*
 * Binds the five views of a GatherCodeActivity from a source and wires three of them to the
 * activity's onViewClicked. Each of those three views is also kept as a plain View so that its
 * listener can be removed later. unbind nulls the activity's fields, detaches the listeners and
 * drops the target, so it can run only once per binding.
 */
package com.fenvetix.qcodeapp.module.trade.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class GatherCodeUnbinder<T extends GatherCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept as a plain View so unbind can detach the listener set on it.
   */
  private View refreshView;

  private View switchScanView;

  private View finishView;

  public GatherCodeUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvGatherAmount = finder.findRequiredViewAsType(source, R.id.tvGatherAmount, "field 'tvGatherAmount'", TextView.class);
    View view;
    // Looked up once as a plain View and then cast into the field, so the same lookup serves both
    // the field and the click listener.
    view = finder.findRequiredView(source, R.id.tvGatherRefresh, "field 'tvGatherRefresh' and method 'onViewClicked'");
    target.tvGatherRefresh = finder.castView(view, R.id.tvGatherRefresh, "field 'tvGatherRefresh'", TextView.class);
    refreshView = view;
    // The debouncing listener passes the clicked view on, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.frmScan = finder.findRequiredViewAsType(source, R.id.frm_scan, "field 'frmScan'", ImageView.class);
    view = finder.findRequiredView(source, R.id.btnSwitchScan, "field 'btnSwitchScan' and method 'onViewClicked'");
    target.btnSwitchScan = finder.castView(view, R.id.btnSwitchScan, "field 'btnSwitchScan'", TextView.class);
    switchScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btnFinishGather, "field 'btnFinishGather' and method 'onViewClicked'");
    target.btnFinishGather = finder.castView(view, R.id.btnFinishGather, "field 'btnFinishGather'", Button.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After a first unbind target is null, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGatherAmount = null;
    target.tvGatherRefresh = null;
    target.frmScan = null;
    target.btnSwitchScan = null;
    target.btnFinishGather = null;

    // Removing each listener drops the anonymous listener that holds a reference to the target
    // activity.
    refreshView.setOnClickListener(null);
    refreshView = null;

    switchScanView.setOnClickListener(null);
    switchScanView = null;

    finishView.setOnClickListener(null);
    finishView = null;

    this.target = null;
  }
}
