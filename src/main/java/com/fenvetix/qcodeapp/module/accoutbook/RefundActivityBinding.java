/*
 * Binds the views of a RefundActivity into its fields and routes clicks on the refund-sum text,
 * the refund-sum input and the confirm button to the activity's onViewClicked. The constructor
 * fills the target's fields from the given source through a Finder. unbind reverses this by
 * nulling the same fields and detaching the three click listeners. A binding can be unbound once,
 * and the target field doubles as the marker that the bindings are still live.
 */
package com.fenvetix.qcodeapp.module.accoutbook;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

/**
 * RefundActivity 视图绑定类
 *
 */
public class RefundActivityBinding<T extends RefundActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The three clickable views are kept here only so unbind can remove their listeners, since the
   * target's own fields are cleared first.
   */
  private View refundSumView;

  private View etRefundSumView;

  private View refundOkView;

  public RefundActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvOriRefundSum = finder.findRequiredViewAsType(source, R.id.tvOriRefundSum, "field 'tvOriRefundSum'", TextView.class);
    target.etOriRefundSum = finder.findRequiredViewAsType(source, R.id.etOriRefundSum, "field 'etOriRefundSum'", EditText.class);
    target.relOriOrderSum = finder.findRequiredViewAsType(source, R.id.relOriOrderSum, "field 'relOriOrderSum'", RelativeLayout.class);
    target.vwDividerLine = finder.findRequiredView(source, R.id.vwDividerLine, "field 'vwDividerLine'");
    View view;
    // Each clickable view is found once, cast into its typed field, remembered, and given a
    // debouncing listener that forwards to onViewClicked. The description passed to the Finder
    // names both the field and the handler method.
    view = finder.findRequiredView(source, R.id.tvRefundSum, "field 'tvRefundSum' and method 'onViewClicked'");
    target.tvRefundSum = finder.castView(view, R.id.tvRefundSum, "field 'tvRefundSum'", TextView.class);
    refundSumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etRefundSum, "field 'etRefundSum' and method 'onViewClicked'");
    target.etRefundSum = finder.castView(view, R.id.etRefundSum, "field 'etRefundSum'", EditText.class);
    etRefundSumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnRefundOK, "field 'btnRefundOK' and method 'onViewClicked'");
    target.btnRefundOK = finder.castView(view, R.id.btnRefundOK, "field 'btnRefundOK'", Button.class);
    refundOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llRefundSuccess = finder.findRequiredViewAsType(source, R.id.llRefundSuccess, "field 'llRefundSuccess'", LinearLayout.class);
    target.tvRefundOrderNo = finder.findRequiredViewAsType(source, R.id.tvRefundOrderNo, "field 'tvRefundOrderNo'", TextView.class);
    target.tvOriRefundTime = finder.findRequiredViewAsType(source, R.id.tvOriRefundTime, "field 'tvOriRefundTime'", TextView.class);
    target.etOriRefundTime = finder.findRequiredViewAsType(source, R.id.etOriRefundTime, "field 'etOriRefundTime'", EditText.class);
    target.relOriOrderTime = finder.findRequiredViewAsType(source, R.id.relOriOrderTime, "field 'relOriOrderTime'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of touching views through a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOriRefundSum = null;
    target.etOriRefundSum = null;
    target.relOriOrderSum = null;
    target.vwDividerLine = null;
    target.tvRefundSum = null;
    target.etRefundSum = null;
    target.btnRefundOK = null;
    target.llRefundSuccess = null;
    target.tvRefundOrderNo = null;
    target.tvOriRefundTime = null;
    target.etOriRefundTime = null;
    target.relOriOrderTime = null;

    // Clearing the listeners drops the anonymous classes that capture the target, so these views
    // no longer reference the activity.
    refundSumView.setOnClickListener(null);
    refundSumView = null;
    etRefundSumView.setOnClickListener(null);
    etRefundSumView = null;
    refundOkView.setOnClickListener(null);
    refundOkView = null;

    this.target = null;
  }
}
