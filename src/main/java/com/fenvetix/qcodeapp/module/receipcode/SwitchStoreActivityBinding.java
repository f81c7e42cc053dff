/*
 * Binds a SwitchStoreActivity the same way as the card screen, using the same view ids. The one
 * difference in behaviour is that the text loaded into setting_merchant_default comes from the
 * "choose" variant of the resource. The constructor must run before unbind, and unbind may run
 * only once.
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

public class SwitchStoreActivityBinding<T extends SwitchStoreActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the item-click listener even after the target's own list field has
   * been cleared.
   */
  private View switchListView;

  private View confirmButton;

  public SwitchStoreActivityBinding(final T target, Finder finder, Object source,
      Resources res) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.merchant_switch_lv, "field 'merchant_switch_lv' and method 'OnItemClick'");
    target.merchant_switch_lv = finder.castView(view, R.id.merchant_switch_lv, "field 'merchant_switch_lv'", ListView.class);
    switchListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // p2 is the tapped row position, and it is the only value OnItemClick receives.
        target.OnItemClick(p2);
      }
    });
    target.merchantSwitchLlBottom = finder.findRequiredViewAsType(source, R.id.merchant_switch_ll_bottom, "field 'merchantSwitchLlBottom'", LinearLayout.class);
    target.tvSwitchLabel = finder.findRequiredViewAsType(source, R.id.tvSwitchLabel, "field 'tvSwitchLabel'", TextView.class);
    view = finder.findRequiredView(source, R.id.merchant_switch_btn_confirm, "method 'confirmOnClick'");
    confirmButton = view;
    // Taps in quick succession are debounced, so confirmOnClick fires once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmOnClick();
      }
    });

    // The resource is read once, at bind time; a later configuration change is not reflected until
    // the activity binds again.
    target.setting_merchant_default = res.getString(R.string.setting_merchant_default_choose);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind: the second call finds target null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.merchant_switch_lv = null;
    target.merchantSwitchLlBottom = null;
    target.tvSwitchLabel = null;

    ((AdapterView<?>) switchListView).setOnItemClickListener(null);
    switchListView = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;

    this.target = null;
  }
}
