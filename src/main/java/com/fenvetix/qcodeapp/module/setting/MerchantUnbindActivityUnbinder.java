/*
 * Wires a MerchantUnbindActivity to its layout. The constructor finds the merchant list, the
 * transition layout and the confirm button, and stores the list and the transition layout in the
 * activity's fields. It routes list-item taps to OnItemClick and confirm taps to confirmOnClick,
 * and fills a string field from resources. The list and button views are kept here so that unbind
 * can detach their listeners. A second unbind call throws.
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

public class MerchantUnbindActivityUnbinder<T extends MerchantUnbindActivity> implements Unbinder
{
  protected T target;
  private View merchantSwitchListView;
  private View confirmButton;

  public MerchantUnbindActivityUnbinder(T target, Finder finder, Object source, Resources res)
  {
    this.target = target;

    // The list must be present in the layout or the lookup fails. The description string names the
    // field and the handler for that error.
    View view = finder.findRequiredView(source, R.id.merchant_switch_lv, "field 'merchant_switch_lv' and method 'OnItemClick'");
    target.merchant_switch_lv = finder.castView(view, R.id.merchant_switch_lv, "field 'merchant_switch_lv'", ListView.class);
    this.merchantSwitchListView = view;
    ((AdapterView)view).setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
      {
        // Only the tapped row's position reaches the activity. The parent, item view and id are
        // dropped.
        target.OnItemClick(position);
      }
    });
    target.transitionLayout = finder.findRequiredViewAsType(source, R.id.transitionLayout, "field 'transitionLayout'", TransitionLayout.class);
    view = finder.findRequiredView(source, R.id.merchant_switch_btn_confirm, "method 'confirmOnClick'");
    this.confirmButton = view;
    // The debouncing listener collapses clicks that arrive in quick succession into one
    // confirmOnClick call.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.confirmOnClick();
      }
    });
    // The string is read once, at bind time, and unbind does not clear it.
    target.setting_merchant_unbind = res.getString(R.string.setting_merchant_unbind);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.merchant_switch_lv = null;
    target.transitionLayout = null;
    ((AdapterView)this.merchantSwitchListView).setOnItemClickListener(null);
    this.merchantSwitchListView = null;
    this.confirmButton.setOnClickListener(null);
    this.confirmButton = null;

    this.target = null;
  }
}
