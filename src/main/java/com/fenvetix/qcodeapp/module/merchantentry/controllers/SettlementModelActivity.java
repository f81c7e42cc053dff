/*
 * Lets the user pick a settlement model and accept an agreement, then submits it through
 * MerchantEntryApi.queryShopLimit with the stored shopNo. The first commit that passes validation
 * only shows an explanatory dialog; a later commit shows a progress dialog and sends the request,
 * whose JSON reply reaches handleOpenResult through responseCallback. The face_observer_key extra
 * chooses where the flow goes after success or back navigation, and ActivityStack is used to close
 * any PersonalAuthenticateResultActivity still open.
 */
package com.fenvetix.qcodeapp.module.merchantentry.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.ActivityStack;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.fundpack.FundPackActivity;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.module.merchantentry.net.MerchantEntryApi;
import com.fenvetix.qcodeapp.module.merchantentry.views.SettlementModelView;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.ResponseCallback;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.StringUtil;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;

public class SettlementModelActivity extends BaseActivity implements SettlementModelView.OnViewClickListener {

    private SettlementModelView modelView;
    private MerchantEntryApi merchantEntryApi;
    /**
     * Names the flow that launched this screen; compared against fixed keys in finishFlow and
     * handleOpenResult.
     */
    private String faceObserverKey;
    private String shopNo;
    /**
     * Starts false and is set true by the first commit that passes validation, so that commit
     * shows the description dialog and only later commits send the request; nothing resets it.
     */
    private boolean isFirst = false;

    /**
     * Shared by every commit request. A null parsed response is ignored; a network failure closes
     * the progress dialog and shows a toast.
     */
    private final ResponseCallback responseCallback = new JsonCallback<CommonBean>() {
        @Override
        protected CommonBean parser(String source) {
            return JSONUtil.parseObject(source, null);
        }

        @Override
        public void onSuccess(CommonBean response) {
            super.onSuccess(response);
            if (response != null) {
                handleOpenResult(response);
            }
        }

        @Override
        protected void onFailure(NetResponse succeed, @Nullable Throwable failure) {
            super.onFailure(succeed, failure);
            ProgressManager.closeProgressDialog();
            ToastUtil.showToast(SettlementModelActivity.this, R.string.network_connection_fail);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_model);
        // Obtained from the shared ModelProvider instance; used only by commit.
        this.merchantEntryApi = ModelProvider.getInstance().getMerchantEntryApi();
        this.shopNo = getIntent().getStringExtra("shopNo");
        this.faceObserverKey = getIntent().getStringExtra("face_observer_key");
        modelView = new SettlementModelView(this, this);
    }

    @Override
    public void onClick(View view) {
        if (AntiShake.check(view.getId())) {
            switch (view.getId()) {
                case R.id.activity_settlement_model_protocol_btn:
                    showAgreement();
                    break;
                case R.id.activity_settlement_model_commit:
                    commit();
                    break;
            }
        }
    }

    private void commit() {
        // Checks run in order: a model must be chosen, then the protocol box ticked, and only then
        // the dialog-or-request step; the first failing check shows its toast and stops.
        String type = modelView.getSettlementModel();
        if (StringUtils.isEmpty(type)) {
            ToastUtil.showToast(this, getString(R.string.check_settlement_model_choose_model));
        } else if (!modelView.isProtocolChecked()) {
            ToastUtil.showToast(this, getString(R.string.check_qCode_rule));
        } else if (isFirst) {
            ProgressManager.showProgressDialog(this);
            // The progress dialog opened just above is closed in handleOpenResult or in onFailure.
            merchantEntryApi.queryShopLimit(shopNo, type).setCallback(responseCallback).setCacheEnabled().execute();
        } else {
            DialogManager.showKnowDialog(this, getString(R.string.dialog_d0_service_description_title),
                    getString(R.string.dialog_d0_service_description), getString(R.string.common_close));
            isFirst = true;
        }
    }

    @Override
    protected void handleNavigationClick(int id) {
        if (id == 0) {
            finishFlow();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handled = true;
                finishFlow();
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    private void finishFlow() {
        // Example: the key first_merchant_entry_do_face returns to MainActivity first; any other
        // key only closes the result screens and this one.
        if (StringUtil.isSame(faceObserverKey, "first_merchant_entry_do_face")) {//首次商户入件流程(个人实名)
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            ActivityStack.getInstance().finishActivitiesOfClass(PersonalAuthenticateResultActivity.class);
            finish();
        } else {//常规流程
            ActivityStack.getInstance().finishActivitiesOfClass(PersonalAuthenticateResultActivity.class);
            finish();
        }
    }

    private void showAgreement() {
        DialogManager.showH5AgreementDialog(this, "http://download.vendor.example/qcode/agreement/bag.html");
    }

    private void handleOpenResult(CommonBean openResultBean) {
        // Only the exact code "000000" takes the success path; anything else closes the progress
        // dialog, shows the server's retMsg in a dialog and keeps this screen open.
        if ("000000".equals(openResultBean.getRetCode())) {
            ProgressManager.closeProgressDialog();
            ToastUtil.showToast(this, getString(R.string.toast_open_success));
            Intent intent = new Intent();
            // Example: an empty key closes the result screens, "funk_pack_d0_face" opens
            // FundPackActivity, and a non-empty key matching none of the three constants only
            // finishes this screen.
            if (StringUtils.isEmpty(faceObserverKey)) {
                ActivityStack.getInstance().finishActivitiesOfClass(PersonalAuthenticateResultActivity.class);
            } else {
                if (faceObserverKey.equals("first_merchant_entry_do_face")) {
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                    ActivityStack.getInstance().finishActivitiesOfClass(PersonalAuthenticateResultActivity.class);
                } else if (faceObserverKey.equals("funk_pack_d0_face")) {
                    intent.setClass(this, FundPackActivity.class);
                    startActivity(intent);
                } else if (faceObserverKey.equals("merchant_entry_do_face")) {
                    ActivityStack.getInstance().finishActivitiesOfClass(PersonalAuthenticateResultActivity.class);
                }
            }
            // Runs on every success path, after any navigation started above.
            finish();
        } else {
            ProgressManager.closeProgressDialog();
            DialogManager.showKnowDialog(this, openResultBean.getRetMsg());
        }

    }
}
