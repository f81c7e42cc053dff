/*
 * Binds six views of a MyCodeActivity layout to its fields. Three of them, the button and two
 * image views, get debounced listeners that forward to target.onViewClicked, while the remaining
 * three are plain field bindings. The clickable views are also saved privately, so unbind can
 * remove their listeners after nulling the activity's fields, and it throws if called twice.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class MyCodeActivityUnbinder<T extends MyCodeActivity> implements Unbinder {
  protected T target;

  /**
   * These three fields mirror the clickable target fields, so listeners can be detached after the
   * target's references are gone.
   */
  private View myCodeClickView;

  private View imageClickView;

  private View codeProClickView;

  public MyCodeActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btnMyCode, "field 'btnMyCode' and method 'onViewClicked'");
    target.btnMyCode = finder.castView(view, R.id.btnMyCode, "field 'btnMyCode'", Button.class);
    myCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Here imageView5 gets a click listener. BindExtActivityUnbinder binds the same id only as a
    // plain field.
    view = finder.findRequiredView(source, R.id.imageView5, "field 'imageView5' and method 'onViewClicked'");
    target.imageView5 = finder.castView(view, R.id.imageView5, "field 'imageView5'", ImageView.class);
    imageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ivCodePro, "field 'ivCodePro' and method 'onViewClicked'");
    target.ivCodePro = finder.castView(view, R.id.ivCodePro, "field 'ivCodePro'", ImageView.class);
    codeProClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining three views have no click handler, so the single typed lookup is enough.
    target.relWholeCode = finder.findRequiredViewAsType(source, R.id.relWholeCode, "field 'relWholeCode'", RelativeLayout.class);
    target.relSaveZone = finder.findRequiredViewAsType(source, R.id.relSaveZone, "field 'relSaveZone'", RelativeLayout.class);
    target.tvSettleCodeNo = finder.findRequiredViewAsType(source, R.id.tvSettleCodeNo, "field 'tvSettleCodeNo'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnMyCode = null;
    target.imageView5 = null;
    target.ivCodePro = null;
    target.relWholeCode = null;
    target.relSaveZone = null;
    target.tvSettleCodeNo = null;

    // Listener removal comes after the field nulling and before target is cleared. This releases
    // the captured activity from all three views.
    myCodeClickView.setOnClickListener(null);
    myCodeClickView = null;
    imageClickView.setOnClickListener(null);
    imageClickView = null;
    codeProClickView.setOnClickListener(null);
    codeProClickView = null;

    this.target = null;
  }
}
