/*
 * Binds six views of a BindExtActivity layout (a button, two image views, two relative layouts and
 * a text view) to its fields in the constructor. unbind nulls the same fields, and no listeners
 * are involved. A second unbind call throws because the first one ends by clearing the target.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class BindExtActivityUnbinder<T extends BindExtActivity> implements Unbinder {
  protected T target;

  public BindExtActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.btnMyCode = finder.findRequiredViewAsType(source, R.id.btnMyCode, "field 'btnMyCode'", Button.class);
    target.imageView5 = finder.findRequiredViewAsType(source, R.id.imageView5, "field 'imageView5'", ImageView.class);
    target.relSaveZone = finder.findRequiredViewAsType(source, R.id.relSaveZone, "field 'relSaveZone'", RelativeLayout.class);
    target.ivCodePro = finder.findRequiredViewAsType(source, R.id.ivCodePro, "field 'ivCodePro'", ImageView.class);
    target.tvSettleCodeNo = finder.findRequiredViewAsType(source, R.id.tvSettleCodeNo, "field 'tvSettleCodeNo'", TextView.class);
    target.relWholeCode = finder.findRequiredViewAsType(source, R.id.relWholeCode, "field 'relWholeCode'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice. The first call ends by nulling target, so any later call
    // stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnMyCode = null;
    target.imageView5 = null;
    target.relSaveZone = null;
    target.ivCodePro = null;
    target.tvSettleCodeNo = null;
    target.relWholeCode = null;

    // Clearing target last means a failure partway through the nulling above leaves the instance
    // still marked as bound.
    this.target = null;
  }
}
