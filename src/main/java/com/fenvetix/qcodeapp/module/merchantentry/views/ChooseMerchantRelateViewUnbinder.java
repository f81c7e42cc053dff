/*
 * Binds a ChooseMerchantRelateView's confirm button and merchant list from a source through a
 * Finder, and gives the button a debounced listener that forwards clicks to the target's onClick.
 * unbind nulls both fields, then detaches the listener through the kept confirmView reference, and
 * throws on a second call.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class ChooseMerchantRelateViewUnbinder<T extends ChooseMerchantRelateView> implements Unbinder {
  protected T target;

  private View confirmView;

  public ChooseMerchantRelateViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Fails at bind time if the layout lacks this id or if the view is not a Button.
    view = finder.findRequiredView(source, R.id.activity_choose_merchant_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = finder.castView(view, R.id.activity_choose_merchant_confirm, "field 'btnConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvMerchantList = finder.findRequiredViewAsType(source, R.id.activity_choose_merchant_relate_lv, "field 'lvMerchantList'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnConfirm = null;
    target.lvMerchantList = null;

    // confirmView is used here because target.btnConfirm was nulled above.
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
