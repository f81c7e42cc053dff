/*
 * Implements the settings model by building one POST request per operation through RequestBuilder,
 * each with caching enabled. Simple calls pass the caller's JsonCallback straight through. logout,
 * switchMerchant and modifyRefundPassword supply their own callbacks, which check the server's
 * retCode and then close progress dialogs, finish the activity, or show a message dialog or a
 * network-failure toast. Logout and the unauthorized dialog both end in returnToLogin.
 */
package com.fenvetix.qcodeapp.module.setting.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.ActivityStack;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.login.controllers.LoginActivity;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantBean;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantListBean;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.net.endpoints.MerchantBindEndpoints;
import com.fenvetix.qcodeapp.net.endpoints.SettingsEndpoints;
import com.fenvetix.qcodeapp.net.endpoints.UserEndpoints;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.RequestParams;
import com.fenvetix.qcodeapp.util.DataBaseOperateUtil;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.widget.CommDialog;
import com.fenvetix.qcodeapp.widget.DropUpPopWindow;

public class SettingModelImpl implements SettingModel
{
  @Override
  public void updateSwitchFlag(int flag, JsonCallback callback)
  {
    RequestParams requestParams = new RequestParams();
    // The flag is boxed and sent under "switchFlag" unchanged, with no range check here.
    requestParams.put("switchFlag", Integer.valueOf(flag));
    RequestBuilder.createFromUrl(SettingsEndpoints.NOTICE_SWITCH).setBody(requestParams).setRelativeUrl("POST").setCallback(callback).setCacheEnabled().execute();
  }

  @Override
  public void fetchNoticeSetting(JsonCallback callback)
  {
    // The query sends no body, and its result goes only to the caller's callback.
    RequestBuilder.createFromUrl(SettingsEndpoints.SWITCH_QUERY).setRelativeUrl("POST").setCallback(callback).setCacheEnabled().execute();
  }

  @Override
  public void logout(Context activity, final DropUpPopWindow dropUpPopWindow)
  {
    RequestBuilder.createFromUrl(UserEndpoints.USER_LOGOUT).setRelativeUrl("POST").setCallback(new JsonCallback<CommonBean>()
    {
      @Override
      public void onSuccess(CommonBean bean)
      {
        // The progress dialog is closed before the retCode check, so it disappears whatever the
        // server answered.
        ProgressManager.closeProgressDialog();
        // Only a retCode of exactly "000000" dismisses the popup and leaves for login; any other
        // code skips both steps. Because equals is called on the literal, a null retCode counts as
        // failure without throwing.
        if ("000000".equals(bean.getRetCode()))
        {
          dropUpPopWindow.dismiss();
          SettingModelImpl.this.returnToLogin(activity);
        }
        // The base callback's onSuccess still runs after the local handling, whatever the outcome.
        super.onSuccess(bean);
      }

      @Override
      protected CommonBean parser(String json)
      {
        return JSONUtil.parseObject(json, null);
      }

      @Override
      protected void onFailure(NetResponse response, Throwable throwable)
      {
        // On failure the progress dialog is closed and a toast shown, but the popup stays open.
        super.onFailure(response, throwable);
        ProgressManager.closeProgressDialog();
        ToastUtil.showToast(activity, R.string.network_connection_fail);
      }
    }).setCacheEnabled().execute();
  }

  @Override
  public void handleUnauthorized()
  {
    // The dialog goes on whichever activity is on top of the ActivityStack. If there is none, or
    // it is not a FragmentActivity, nothing happens.
    Activity activity = ActivityStack.getInstance().getCurrentActivity();
    if (activity != null && activity instanceof FragmentActivity)
    {
      String msg = activity.getResources().getString(R.string.network_connection_fail_401);
      DialogManager.showKnowDialogNoClose((FragmentActivity)activity, msg, new DialogManager.AlertDialogClickListener()
      {
        @Override
        public void clickCallBack(CommDialog.ButtonTypeEnum bte, CommDialog dialog)
        {
          super.clickCallBack(bte, dialog);
          dialog.dismissAllowingStateLoss();
          // Any button dismisses the dialog, but only the middle button leads back to login.
          if (bte == CommDialog.ButtonTypeEnum.MIDDLE_BUTTON)
            SettingModelImpl.this.returnToLogin(activity);
        }
      });
    }
  }

  private void returnToLogin(Context ctx)
  {
    // The tracked activities are finished and the stored refresh token removed before the login
    // activity is started from ctx.
    ActivityStack.getInstance().finishAllActivities();
    DataBaseOperateUtil.removeRefreshToken(ctx);
    Intent intent = new Intent(ctx, LoginActivity.class);
    // start the login screen in a new task, clearing the back stack
    intent.setFlags(268468224);
    ctx.startActivity(intent);
  }

  @Override
  public void switchMerchant(final FragmentActivity activity, final MerchantBean merchantBean)
  {
    RequestParams params = new RequestParams();
    // Only the shop number is sent; the rest of merchantBean is used only after a successful
    // response.
    params.put("shopNo", merchantBean.getShopNo());
    RequestBuilder.createFromUrl(SettingsEndpoints.STORE_SWITCH).setBody(params).setRelativeUrl("POST").setCallback(new JsonCallback<CommonBean>()
    {
      @Override
      public void onSuccess(CommonBean bean)
      {
        if ("000000".equals(bean.getRetCode()))
        {
          Bundle bundle = new Bundle();
          // The chosen merchant goes into a Bundle under "switch_merchant", and that Bundle goes
          // into the result intent under "bundle". The caller needs both keys to read it back.
          bundle.putParcelable("switch_merchant", merchantBean);
          Intent resultIntent = new Intent();
          resultIntent.putExtra("bundle", bundle);
          // On success the activity reports the result and closes. A failed switch shows the
          // server's message and keeps the activity open.
          activity.setResult(-1, resultIntent);
          activity.finish();
        }
        else
        {
          DialogManager.showKnowDialog(activity, bean.getRetMsg());
        }
        super.onSuccess(bean);
      }

      @Override
      protected CommonBean parser(String json)
      {
        return JSONUtil.parseObject(json, MerchantListBean.class);
      }

      @Override
      protected void onFailure(NetResponse response, Throwable throwable)
      {
        super.onFailure(response, throwable);
        // A network failure only shows a toast, and no progress dialog is closed here.
        ToastUtil.showToast(activity, R.string.network_connection_fail);
      }
    }).setCacheEnabled().execute();
  }

  @Override
  public void unbindMerchant(String loginName, String shopNo, JsonCallback callback)
  {
    RequestParams requestParams = new RequestParams();
    // Both values go in the body, and the caller's callback interprets the response.
    requestParams.put("loginName", loginName);
    requestParams.put("shopNo", shopNo);
    RequestBuilder.createFromUrl(MerchantBindEndpoints.MERCHANT_UNBIND).setBody(requestParams).setRelativeUrl("POST").setCallback(callback).setCacheEnabled().execute();
  }

  @Override
  public void modifyRefundPassword(final FragmentActivity activity, DefaultStoreInfo defaultStoreInfo, String password, String verifyToken)
  {
    RequestParams params = new RequestParams();
    // The shop number, terminal number and phone come from the stored default store info. The new
    // password and the verification token are sent as given.
    params.put("shopNo", defaultStoreInfo.getShopNo());
    params.put("termNo", defaultStoreInfo.getTermNo());
    params.put("mobile", defaultStoreInfo.getPhone());
    params.put("password", password);
    params.put("btoken", verifyToken);

    RequestBuilder.createFromUrl(SettingsEndpoints.REFUND_PASSWD_MODIFY).setBody(params).setRelativeUrl("POST").setCallback(new JsonCallback<CommonBean>()
    {
      @Override
      public void onSuccess(CommonBean bean)
      {

        // Success finishes the activity; any other retCode shows the server's message and keeps
        // the activity open.
        if ("000000".equals(bean.getRetCode()))
          activity.finish();
        else
          DialogManager.showKnowDialog(activity, bean.getRetMsg());
        // The progress dialog is closed after the branch on success, and after the toast on
        // failure, so both paths close it.
        ProgressManager.closeProgressDialog();
        super.onSuccess(bean);
      }

      @Override
      protected CommonBean parser(String json)
      {
        return JSONUtil.parseObject(json, MerchantListBean.class);
      }

      @Override
      protected void onFailure(NetResponse response, Throwable throwable)
      {
        super.onFailure(response, throwable);
        ToastUtil.showToast(activity, R.string.network_connection_fail);
        ProgressManager.closeProgressDialog();
      }
    }).setCacheEnabled().execute();
  }
}
