/*
 * Binds four clickable items of a SettingActivity to the activity's single itemOnClick handler:
 * merchant switch, merchant unbind, merchant password and logout. Each handler receives the
 * clicked view, so itemOnClick can tell which item was tapped. The views are kept in fields only
 * so that unbind can detach their listeners, and none is written into the activity. unbind throws
 * if the bindings were already cleared.
 */
package com.fenvetix.qcodeapp.module.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class SettingActivityUnbinder<T extends SettingActivity> implements Unbinder
{
  protected T target;
  private View merchantSwitchView;
  private View merchantUnbindView;
  private View merchantPasswordView;
  private View loginOutView;

  public SettingActivityUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;

    // Each lookup fails if its id is absent from the layout. The description string identifies the
    // binding in that error.
    View view = finder.findRequiredView(source, R.id.setting_ll_merchant_switch, "method 'itemOnClick'");
    this.merchantSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        // The clicked view itself is forwarded, so the four items share one handler while it can
        // still distinguish them.
        target.itemOnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_ll_merchant_unbind, "method 'itemOnClick'");
    this.merchantUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.itemOnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_ll_merchant_password, "method 'itemOnClick'");
    this.merchantPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.itemOnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_btn_login_out, "method 'itemOnClick'");
    this.loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.itemOnClick(clicked);
      }

    });
  }

  @Override
  public void unbind()
  {
    // A null target marks an unbinder that was already used, so a second call fails fast instead
    // of touching released views.
    if (this.target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.merchantSwitchView.setOnClickListener(null);
    this.merchantSwitchView = null;
    this.merchantUnbindView.setOnClickListener(null);
    this.merchantUnbindView = null;
    this.merchantPasswordView.setOnClickListener(null);
    this.merchantPasswordView = null;
    this.loginOutView.setOnClickListener(null);
    this.loginOutView = null;

    // Clearing the target last is what makes any later unbind call hit the check above.
    this.target = null;
  }
}
