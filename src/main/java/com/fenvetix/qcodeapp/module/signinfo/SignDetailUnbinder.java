/*
 * Connects four views in SignDetailActivity's layout to the activity's click methods and removes
 * those connections on unbind. The constructor looks up each view, keeps a reference to it and
 * sets a debouncing listener. The create button calls onMerchantCreate, and the three agreement
 * texts call onClick. unbind clears these listeners, the view references and the target, and a
 * second call throws.
 */
package com.fenvetix.qcodeapp.module.signinfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvetix.cloudpos.qcodeapp.R;

public class SignDetailUnbinder<T extends SignDetailActivity> implements Unbinder {
  protected T target;

  private View createButtonView;

  private View clientView;

  private View cooperateView;

  private View d0View;

  public SignDetailUnbinder(final T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks this id, and the description string names the
    // bound method in that error.
    view = finder.findRequiredView(source, R.id.sign_detail_btn_create, "method 'onMerchantCreate'");
    createButtonView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a double tap
    // does not run onMerchantCreate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMerchantCreate();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_detail_tv_agreement_client, "method 'onClick'");
    clientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so that onClick can switch on its id.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sign_detail_tv_agreement_cooperate, "method 'onClick'");
    cooperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sign_detail_tv_agreement_d0, "method 'onClick'");
    d0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target becomes null at the end of unbind, so a null here means the bindings were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    createButtonView.setOnClickListener(null);
    createButtonView = null;
    clientView.setOnClickListener(null);
    clientView = null;
    cooperateView.setOnClickListener(null);
    cooperateView = null;
    d0View.setOnClickListener(null);
    d0View = null;

    this.target = null;
  }
}
