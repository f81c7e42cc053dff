/*
 * Binds the save button and the example image of a MyProdCodeActivity layout to its fields. Both
 * get debounced listeners forwarding to target.onViewClicked, and both views are saved privately
 * so unbind can detach them. A second unbind throws because target is cleared at the end of the
 * first.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class MyProdCodeActivityUnbinder<T extends MyProdCodeActivity> implements Unbinder {
  protected T target;

  private View saveClickView;

  private View exampleClickView;

  public MyProdCodeActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The typed cast happens on the same view that receives the listener, so the field and the
    // click source are one object.
    view = finder.findRequiredView(source, R.id.btnCodeSave, "field 'btnCodeSave' and method 'onViewClicked'");
    target.btnCodeSave = finder.castView(view, R.id.btnCodeSave, "field 'btnCodeSave'", Button.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ivCodeExample, "field 'ivCodeExample' and method 'onViewClicked'");
    target.ivCodeExample = finder.castView(view, R.id.ivCodeExample, "field 'ivCodeExample'", ImageView.class);
    exampleClickView = view;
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

    target.btnCodeSave = null;
    target.ivCodeExample = null;

    // The saved views are used here because the target fields were nulled just above.
    saveClickView.setOnClickListener(null);
    saveClickView = null;
    exampleClickView.setOnClickListener(null);
    exampleClickView = null;

    this.target = null;
  }
}
