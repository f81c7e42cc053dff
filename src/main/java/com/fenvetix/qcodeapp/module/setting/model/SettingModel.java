/*
 * Declares the settings operations the screens call. These are notification switch update and
 * query, logout, unauthorized-response handling, merchant switch, merchant unbind and
 * refund-password change. Methods that take a JsonCallback hand the response to the caller. In
 * SettingModelImpl, the others handle the response themselves.
 */
package com.fenvetix.qcodeapp.module.setting.model;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.widget.DropUpPopWindow;

public interface SettingModel
{
  void updateSwitchFlag(int switchFlag, JsonCallback callback);

  void fetchNoticeSetting(JsonCallback callback);

  void logout(Context activity, final DropUpPopWindow dropUpPopWindow);

  void handleUnauthorized();

  void switchMerchant(FragmentActivity activity, MerchantBean merchantBean);

  void unbindMerchant(String loginName, String shopNo, JsonCallback callback);

  void modifyRefundPassword(FragmentActivity context, DefaultStoreInfo info, String password, String verifyToken);
}
