/*
 * Binds four views of a ModifyNameActivity layout, a label, an edit field, a line layout and a
 * confirm button, to its fields. It gives every one of them a debounced click listener that
 * forwards to target.onViewClicked. Each view is also kept in a private field, so unbind can null
 * the activity's fields first and then detach the listeners. unbind throws if it is called a
 * second time.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class ModifyNameActivityUnbinder<T extends ModifyNameActivity> implements Unbinder {
  protected T target;

  /**
   * The four *ClickView fields hold the same views as the target's fields, so the listeners can
   * still be removed in unbind once those fields are nulled.
   */
  private View gatherNameClickView;

  private View modifyNameClickView;

  private View lineClickView;

  private View sureModifyClickView;

  /**
   * target is final because all four anonymous listeners capture it.
   */
  public ModifyNameActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The error label names both the field and the method, since a missing view breaks the field
    // binding and the click hook alike.
    view = finder.findRequiredView(source, R.id.tvGatherCodeName, "field 'tvGatherCodeName' and method 'onViewClicked'");
    target.tvGatherCodeName = finder.castView(view, R.id.tvGatherCodeName, "field 'tvGatherCodeName'", TextView.class);
    gatherNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The edit field also routes its clicks to onViewClicked, so taps on it reach the same handler
    // as the button.
    view = finder.findRequiredView(source, R.id.etModifyName, "field 'etModifyName' and method 'onViewClicked'");
    target.etModifyName = finder.castView(view, R.id.etModifyName, "field 'etModifyName'", EditText.class);
    modifyNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The resource id is ll_line while the target field is llLine. The label strings use the field
    // name.
    view = finder.findRequiredView(source, R.id.ll_line, "field 'llLine' and method 'onViewClicked'");
    target.llLine = finder.castView(view, R.id.ll_line, "field 'llLine'", LinearLayout.class);
    lineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btnSureModify, "field 'btnSureModify' and method 'onViewClicked'");
    target.btnSureModify = finder.castView(view, R.id.btnSureModify, "field 'btnSureModify'", Button.class);
    sureModifyClickView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGatherCodeName = null;
    target.etModifyName = null;
    target.llLine = null;
    target.btnSureModify = null;

    // Detaching each listener drops its captured target. Without this, the views would keep the
    // activity reachable after unbind.
    gatherNameClickView.setOnClickListener(null);
    gatherNameClickView = null;
    modifyNameClickView.setOnClickListener(null);
    modifyNameClickView = null;
    lineClickView.setOnClickListener(null);
    lineClickView = null;
    sureModifyClickView.setOnClickListener(null);
    sureModifyClickView = null;

    this.target = null;
  }
}
