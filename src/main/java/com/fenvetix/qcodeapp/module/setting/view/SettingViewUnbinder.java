/*
 * Fills a SettingView's fields. The constructor looks up the merchant text view and the voice and
 * push switches, each of them required, and reads the confirm and cancel strings from the
 * resources passed in. unbind nulls only the three view fields and leaves the strings set. It then
 * clears its own target, so a second call throws.
 */
package com.fenvetix.qcodeapp.module.setting.view;

import android.content.res.Resources;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.widget.LabelSwitch;

public class SettingViewUnbinder<T extends SettingView> implements Unbinder
{
  protected T target;

  public SettingViewUnbinder(T target, Finder finder, Object source, Resources res)
  {
    this.target = target;

    target.setting_tv_merchant = finder.findRequiredViewAsType(source, R.id.setting_tv_merchant, "field 'setting_tv_merchant'", TextView.class);
    target.setting_ls_notice_voice = finder.findRequiredViewAsType(source, R.id.setting_ls_notice_voice, "field 'setting_ls_notice_voice'", LabelSwitch.class);
    target.setting_ls_notice_push = finder.findRequiredViewAsType(source, R.id.setting_ls_notice_push, "field 'setting_ls_notice_push'", LabelSwitch.class);
    // The strings are read from res at bind time, so they reflect the configuration current then.
    target.common_confirm = res.getString(R.string.common_confirm);
    target.common_cancel = res.getString(R.string.common_cancel);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.setting_tv_merchant = null;
    target.setting_ls_notice_voice = null;
    target.setting_ls_notice_push = null;
    this.target = null;
  }
}
