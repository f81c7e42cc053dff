/*
 * Holds the settings screen's push and voice notification switches, the merchant label, and the
 * confirm and cancel strings. The constructor fills these fields from the given activity's views
 * and resources through ButterKnife. For that reason, the activity's content view must already
 * contain these ids when a SettingView is built.
 */
package com.fenvetix.qcodeapp.module.setting.view;

import android.app.Activity;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.widget.LabelSwitch;

public class SettingView
{
  @BindString(R.string.common_cancel)
  public String common_cancel;
  @BindString(R.string.common_confirm)
  public String common_confirm;
  @BindView(R.id.setting_ls_notice_push)
  public LabelSwitch setting_ls_notice_push;
  @BindView(R.id.setting_ls_notice_voice)
  public LabelSwitch setting_ls_notice_voice;
  @BindView(R.id.setting_tv_merchant)
  public TextView setting_tv_merchant;

  public SettingView(Activity target)
  {
    ButterKnife.bind(this, target);
  }
}
