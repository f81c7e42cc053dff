/*
 * Decides whether a store's status should block the user and, if so, shows the matching prompt or
 * leads back into merchant entry. interception checks the audit status first, then merchant and
 * terminal validity, and returns true when it has taken over the flow and false when the caller
 * may go on. For stores still in entry it fetches merchant detail over the network before offering
 * to continue, and the continue choice picks the next entry screen from the detail status. Both
 * paths that open an entry screen also set MainActivity.pendingNewIntent.
 */
package com.fenvetix.qcodeapp.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.BusinessLicenseAuthenticateActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.MerchantEntryActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.SettlementAccountChoiceActivity;
import com.fenvetix.qcodeapp.module.signinfo.model.SignInfoModel;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantBean;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantDetailBean;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.widget.CommDialog;

public class InterceptionLogicUtil {
    /**
     * Always passes no detail, so the ENTER case fetches the detail first.
     */
    public static boolean interception(final Context context, DefaultStoreInfo defaultStoreInfo) {
        return interception(context, defaultStoreInfo, null);
    }

    /**
     * Returns true when a prompt or navigation was triggered and also when defaultStoreInfo is
     * null. It returns false when the audit status is none of ENTER, AUDIT, AUDITING or REBUT and
     * neither the merchant nor the terminal status is INVALID. context must be a FragmentActivity
     * or the cast throws.
     */
    private static boolean interception(final Context context, final DefaultStoreInfo defaultStoreInfo, final MerchantDetailBean storeData) {
        if (defaultStoreInfo != null) {
            final FragmentActivity activity = (FragmentActivity) context;
            if (StringUtil.isSame(defaultStoreInfo.getAuditStatus(), "ENTER")) {
                // With detail at hand the prompt shows at once; otherwise it appears in the
                // network callback, after this method has already returned true.
                if (storeData != null) {
                    enterMerchant(activity, defaultStoreInfo.getId(), storeData);
                } else {
                    getMerchantDetail(activity, defaultStoreInfo, new MerchantCallbackHandler() {
                        @Override
                        public void callback(MerchantDetailBean bean) {
                            enterMerchant(activity, defaultStoreInfo.getId(), bean);
                        }
                    });
                }
            } else if (StringUtil.isSame(defaultStoreInfo.getAuditStatus(), "AUDIT")) {
                DialogManager.showKnowDialog(activity, R.string.homepage_interception_audit);
            } else if (StringUtil.isSame(defaultStoreInfo.getAuditStatus(), "AUDITING")) {
                DialogManager.showKnowDialog(activity, R.string.homepage_interception_auditing);
            } else if (StringUtil.isSame(defaultStoreInfo.getAuditStatus(), "REBUT")) {
                reEntry(activity, defaultStoreInfo);
            } else if (StringUtil.isSame(defaultStoreInfo.getMerStatus(), "INVALID") || StringUtil.isSame(defaultStoreInfo.getTermStatus(), "INVALID")) {
                DialogManager.showKnowDialog(activity, R.string.homepage_interception_mer_invalid);
            } else if (StringUtil.isSame(defaultStoreInfo.getAuditStatus(), "STORAGED")) {
                return false;
            } else {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Shows the rejection text followed by the store's reject reason, with Cancel on the left and
     * reapply on the right. A null reason is appended as the text null.
     */
    private static void reEntry(final FragmentActivity activity, DefaultStoreInfo defaultStoreInfo) {
        String reapply = activity.getResources().getString(R.string.homepage_interception_reapply);
        String prefix = activity.getResources().getString(R.string.homepage_interception_rebut);
        String suffix = defaultStoreInfo.getRejectReason();
        String cancel = activity.getResources().getString(R.string.common_cancel);
        DialogManager.showDialog(activity, prefix + suffix, cancel, reapply, new DialogManager.AlertDialogClickListener() {
            @Override
            public void clickCallBack(CommDialog.ButtonTypeEnum buttonType, CommDialog alertDialog) {
                switch (buttonType) {
                    case LEFT_BUTTON:
                        alertDialog.dismissAllowingStateLoss();
                        break;
                    case RIGHT_BUTTON:
                        alertDialog.dismissAllowingStateLoss();
                        Intent intent = new Intent(activity, MerchantEntryActivity.class);
                        // Request code 100 returns the result to this activity's onActivityResult.
                        activity.startActivityForResult(intent, 100);
                        MainActivity.pendingNewIntent = true;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Requests sign info for the store by shop number and id with no contract id, showing a
     * progress dialog that both success and failure close. callback runs only when retCode is
     * 000000. Any other code shows retMsg as a toast, and a network failure shows the
     * connection-failure toast, so callback is not called in either case.
     */
    public static void getMerchantDetail(final FragmentActivity context, DefaultStoreInfo store,
                                         final MerchantCallbackHandler callback) {
        SignInfoModel model = ModelProvider.getInstance().getSignInfoModel();
        MerchantBean merchantBean = new MerchantBean();
        merchantBean.setShopNo(store.getShopNo());
        merchantBean.setContractId(null);
        merchantBean.setId(store.getId());
        ProgressManager.showProgressDialog(context);
        model.requestMerchantSignInfo(merchantBean, new JsonCallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                ProgressManager.closeProgressDialog();
                if ("000000".equals(commonBean.getRetCode())) {
                    // The cast relies on parser below passing MerchantDetailBean to JSONUtil for
                    // the bean.
                    callback.callback((MerchantDetailBean) commonBean.getBean());
                } else {
                    ToastUtil.showToast(context, commonBean.getRetMsg());
                }
                super.onSuccess(commonBean);
            }

            @Override
            protected CommonBean parser(String body) {
                return JSONUtil.parseObject(body, MerchantDetailBean.class);
            }

            @Override
            protected void onFailure(NetResponse response, Throwable error) {
                super.onFailure(response, error);
                ProgressManager.closeProgressDialog();
                ToastUtil.showToast(context, R.string.network_connection_fail);
            }
        });
    }

    /**
     * Asks whether to continue the unfinished entry. Both buttons dismiss the dialog first, and
     * only the right button goes on to enterMerchantDirect.
     */
    private static void enterMerchant(final FragmentActivity activity, final String id, final MerchantDetailBean storeData) {
        String content = activity.getResources().getString(R.string.sign_info_detail_continue_input_tip);
        String cancel = activity.getResources().getString(R.string.common_cancel);
        String submit = activity.getResources().getString(R.string.sign_info_detail_continue_input);
        DialogManager.showDialog(activity, content, cancel, submit, new DialogManager.AlertDialogClickListener() {
            @Override
            public void clickCallBack(CommDialog.ButtonTypeEnum buttonType, CommDialog alertDialog) {
                switch (buttonType) {
                    case LEFT_BUTTON:
                        alertDialog.dismissAllowingStateLoss();
                        break;
                    case RIGHT_BUTTON:
                        alertDialog.dismissAllowingStateLoss();
                        enterMerchantDirect(activity, id, storeData);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sets MainActivity.pendingNewIntent before checking anything, so it is set even when the
     * status is neither BASE_INFO_SAVE nor ACCOUNT and no screen opens. storeData must be
     * non-null. The chosen screen gets the store id under the extra key id.
     */
    public static void enterMerchantDirect(FragmentActivity activity, String id, MerchantDetailBean storeData) {
        Intent intent;
        MainActivity.pendingNewIntent = true;
        if (StringUtil.isSame(storeData.getStatus(), "BASE_INFO_SAVE")) {

            intent = new Intent(activity, SettlementAccountChoiceActivity.class);
            intent.putExtra("id", id);
            activity.startActivity(intent);
        } else if (StringUtil.isSame(storeData.getStatus(), "ACCOUNT")) {
            intent = new Intent(activity, BusinessLicenseAuthenticateActivity.class);
            intent.putExtra("id", id);
            activity.startActivity(intent);
        }
    }


    /**
     * Receives merchant detail from getMerchantDetail, which calls it only after a successful
     * response code.
     */
    public interface MerchantCallbackHandler {
        void callback(MerchantDetailBean storeData);
    }
}
