/*
 * Looks up the ten views of a GatherSuccessActivity from a source and stores each in the matching
 * field of the activity. No click listeners are set, so unbind only has to null those fields and
 * drop the target. A second unbind throws, because the target is already null.
 */
package com.fenvetix.qcodeapp.module.trade.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class GatherSuccessUnbinder<T extends GatherSuccessActivity> implements Unbinder {
  protected T target;

  public GatherSuccessUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws here if an id is missing from the layout or the
    // view has a different type.
    target.ivGatherCode = finder.findRequiredViewAsType(source, R.id.iv_gather_code, "field 'ivGatherCode'", ImageView.class);
    target.tvGatherSum = finder.findRequiredViewAsType(source, R.id.tv_gather_sum, "field 'tvGatherSum'", TextView.class);
    target.tvSuccessSum = finder.findRequiredViewAsType(source, R.id.tvSuccessSum, "field 'tvSuccessSum'", TextView.class);
    target.relLayGatherOrderSum = finder.findRequiredViewAsType(source, R.id.relLay_gather_order_sum, "field 'relLayGatherOrderSum'", LinearLayout.class);
    target.tvOrderNo = finder.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    target.relLayGatherOrderNo = finder.findRequiredViewAsType(source, R.id.relLay_gather_order_no, "field 'relLayGatherOrderNo'", RelativeLayout.class);
    target.tvSuccessTime = finder.findRequiredViewAsType(source, R.id.tvSuccessTime, "field 'tvSuccessTime'", TextView.class);
    target.relLayGatherOrderTime = finder.findRequiredViewAsType(source, R.id.relLay_gather_order_time, "field 'relLayGatherOrderTime'", RelativeLayout.class);
    target.relLayGatherOrderRemark = finder.findRequiredViewAsType(source, R.id.relLay_gather_order_remark, "field 'relLayGatherOrderRemark'", RelativeLayout.class);
    target.tvRemark = finder.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After a first unbind target is null, so a repeated call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivGatherCode = null;
    target.tvGatherSum = null;
    target.tvSuccessSum = null;
    target.relLayGatherOrderSum = null;
    target.tvOrderNo = null;
    target.relLayGatherOrderNo = null;
    target.tvSuccessTime = null;
    target.relLayGatherOrderTime = null;
    target.relLayGatherOrderRemark = null;
    target.tvRemark = null;

    // Clearing target is what makes a later unbind call throw.
    this.target = null;
  }
}
