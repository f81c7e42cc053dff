/*
 * Looks up nine views of a BindCodeActivity layout by resource id and stores them in the
 * activity's fields: two labels, two text inputs, two check boxes with their row layouts, and the
 * apply button. The constructor does every lookup at once, and unbind reverses them by nulling the
 * same fields. No click listeners are attached here, so unbinding only drops field references.
 * unbind may run once per instance, because it clears the target reference it checks on entry.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class BindCodeActivityUnbinder<T extends BindCodeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null state is what marks the bindings as
   * released.
   */
  protected T target;

  public BindCodeActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is a required one. If the layout lacks the id or the view is not of the given
    // class, ButterKnife throws, and the quoted string names the field in that error.
    target.tvGatherName = finder.findRequiredViewAsType(source, R.id.tvGatherName, "field 'tvGatherName'", TextView.class);
    target.etGatherCodeName = finder.findRequiredViewAsType(source, R.id.etGatherCodeName, "field 'etGatherCodeName'", EditText.class);
    target.tvInviteCode = finder.findRequiredViewAsType(source, R.id.tvInviteCode, "field 'tvInviteCode'", TextView.class);
    target.etInviteCode = finder.findRequiredViewAsType(source, R.id.etInviteCode, "field 'etInviteCode'", EditText.class);
    target.hasTableCard = finder.findRequiredViewAsType(source, R.id.hasTableCard, "field 'hasTableCard'", CheckBox.class);
    target.relHasTableCard = finder.findRequiredViewAsType(source, R.id.relHasTableCard, "field 'relHasTableCard'", LinearLayout.class);
    target.noTableCard = finder.findRequiredViewAsType(source, R.id.noTableCard, "field 'noTableCard'", CheckBox.class);
    target.relNoTableCard = finder.findRequiredViewAsType(source, R.id.relNoTableCard, "field 'relNoTableCard'", LinearLayout.class);
    target.btnApplyCode = finder.findRequiredViewAsType(source, R.id.btnApplyCode, "field 'btnApplyCode'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGatherName = null;
    target.etGatherCodeName = null;
    target.tvInviteCode = null;
    target.etInviteCode = null;
    target.hasTableCard = null;
    target.relHasTableCard = null;
    target.noTableCard = null;
    target.relNoTableCard = null;
    target.btnApplyCode = null;

    this.target = null;
  }
}
