/*
 * Binds the merchant switch screen to its activity and undoes that binding later. Item clicks on
 * the list are forwarded to the activity's OnItemClick as a position. A debounced confirm button
 * calls confirmOnClick, and the transition layout and one string resource are also assigned.
 * Private references to the list and the confirm view let unbind detach both listeners after it
 * nulls the target's fields, and a second unbind throws.
 */
package com.fenvetix.qcodeapp.module.setting;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

public class MerchantSwitchUnbinder<T extends MerchantSwitchActivity> implements Unbinder {
  protected T target;

  private View merchantListView;

  private View confirmView;

  public MerchantSwitchUnbinder(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.merchant_switch_lv, "field 'merchant_switch_lv' and method 'OnItemClick'");
    target.merchant_switch_lv = finder.castView(view, R.id.merchant_switch_lv, "field 'merchant_switch_lv'", ListView.class);
    merchantListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is forwarded; the row view and the id are dropped. Unlike the confirm
        // button, item clicks have no debouncing.
        target.OnItemClick(position);
      }
    });
    target.transitionLayout = finder.findRequiredViewAsType(source, R.id.transitionLayout, "field 'transitionLayout'", TransitionLayout.class);
    // The confirm button is looked up only for its click handler, and the activity has no field
    // for it, so only confirmView holds it.
    view = finder.findRequiredView(source, R.id.merchant_switch_btn_confirm, "method 'confirmOnClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmOnClick();
      }
    });
    target.setting_merchant_default = res.getString(R.string.setting_merchant_default);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a repeat call stops here before touching
    // the released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.merchant_switch_lv = null;
    target.transitionLayout = null;

    ((AdapterView<?>) merchantListView).setOnItemClickListener(null);
    merchantListView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
