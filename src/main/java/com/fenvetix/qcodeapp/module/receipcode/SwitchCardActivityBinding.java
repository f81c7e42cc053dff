/*
 * Wires a SwitchCardActivity to its layout: the constructor looks up the list, label, bottom bar
 * and confirm button and stores them in the activity's fields. It attaches listeners that forward
 * list taps and confirm clicks to the activity, and it loads one string resource into the
 * activity. unbind reverses the view work and may be called only once, after construction.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class SwitchCardActivityBinding<T extends SwitchCardActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  protected T target;

  private View switchListView;

  private View confirmButton;

  public SwitchCardActivityBinding(final T target, Finder finder, Object source,
      Resources res) {
    this.target = target;

    View view;
    // findRequiredView fails with this description text if the id is not in the source, so a
    // layout without this list cannot be bound.
    view = finder.findRequiredView(source, R.id.merchant_switch_lv, "field 'merchant_switch_lv' and method 'OnItemClick'");
    target.merchant_switch_lv = finder.castView(view, R.id.merchant_switch_lv, "field 'merchant_switch_lv'", ListView.class);
    switchListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position is forwarded; the parent, row view and row id are dropped.
        target.OnItemClick(p2);
      }
    });
    target.tvSwitchLabel = finder.findRequiredViewAsType(source, R.id.tvSwitchLabel, "field 'tvSwitchLabel'", TextView.class);
    target.merchantSwitchLlBottom = finder.findRequiredViewAsType(source, R.id.merchant_switch_ll_bottom, "field 'merchantSwitchLlBottom'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.merchant_switch_btn_confirm, "method 'confirmOnClick'");
    confirmButton = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run
    // confirmOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmOnClick();
      }
    });

    target.setting_merchant_default = res.getString(R.string.setting_merchant_default);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.merchant_switch_lv = null;
    target.tvSwitchLabel = null;
    target.merchantSwitchLlBottom = null;

    ((AdapterView<?>) switchListView).setOnItemClickListener(null);
    switchListView = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;

    this.target = null;
  }
}
