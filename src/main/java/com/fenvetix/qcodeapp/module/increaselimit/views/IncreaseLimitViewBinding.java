/*
 * Binds the increase-limit screen's radio group, its two radio buttons, a CustomViewPager and a
 * TransitionLayout into fields of an IncreaseLimitView by resource id, with no click handlers.
 * unbind nulls those five fields and the target, and throws if called a second time.
 */
package com.fenvetix.qcodeapp.module.increaselimit.views;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.widget.CustomViewPager;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

/**
 * ButterKnife bindings for IncreaseLimitView
 */
public class IncreaseLimitViewBinding<T extends IncreaseLimitView> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required and typed, so a missing id or a view of another class in the layout
   * fails here, not later when the field is used.
   */
  public IncreaseLimitViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rgIncreaseLimit = finder.findRequiredViewAsType(source, R.id.activity_increase_limit_rg, "field 'rgIncreaseLimit'", RadioGroup.class);
    target.vpIncreaseLimit = finder.findRequiredViewAsType(source, R.id.activity_increase_limit_viewpager, "field 'vpIncreaseLimit'", CustomViewPager.class);
    target.rbAcquires = finder.findRequiredViewAsType(source, R.id.activity_increase_limit_acquires, "field 'rbAcquires'", RadioButton.class);
    target.rbDrawing = finder.findRequiredViewAsType(source, R.id.activity_increase_limit_drawing, "field 'rbDrawing'", RadioButton.class);
    target.transition = finder.findRequiredViewAsType(source, R.id.activity_increase_limit_transition, "field 'transition'", TransitionLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rgIncreaseLimit = null;
    target.vpIncreaseLimit = null;
    target.rbAcquires = null;
    target.rbDrawing = null;
    target.transition = null;

    this.target = null;
  }
}
