/*
 * Binds the views of ChangeMerchantActivity for the ButterKnife library. The constructor finds the
 * merchant list and the confirm button as required views, puts the list into the target's
 * merchant_switch_lv field, and forwards list item clicks to target.OnItemClick(position) and
 * debounced confirm clicks to target.confirmOnClick(v). Both views are kept so that unbind can
 * detach their listeners and clear the target's field.
 */
package com.fenvetix.qcodeapp.module.increaselimit.controllers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 切换商户页面视图绑定
 */

public class ChangeMerchantActivityBinding<T extends ChangeMerchantActivity> implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the item click listener from this list.
   */
  private View viewMerchantList;

  private View viewConfirm;

  public ChangeMerchantActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.activity_change_merchant_lv, "field 'merchant_switch_lv' and method 'OnItemClick'");
    target.merchant_switch_lv = finder.castView(view, R.id.activity_change_merchant_lv, "field 'merchant_switch_lv'", ListView.class);
    viewMerchantList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> parent,
        View itemView,
        int position,
        long id
      ) {
        target.OnItemClick(position);
      }
    });

    view = finder.findRequiredView(source, R.id.activity_change_merchant_confirm, "method 'confirmOnClick'");
    viewConfirm = view;
    // DebouncingOnClickListener calls doClick, so rapid repeat taps are filtered before
    // confirmOnClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.confirmOnClick(v);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind may run only once, because the first call sets target to null and a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.merchant_switch_lv = null;

    ((AdapterView<?>) viewMerchantList).setOnItemClickListener(null);
    viewMerchantList = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    this.target = null;
  }
}
