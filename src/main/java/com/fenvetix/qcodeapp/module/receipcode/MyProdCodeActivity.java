/*
 * Submits an add-receipt-code request as soon as the screen opens, built from the "data" bean in
 * the intent. The server's message is then shown in a dialog; pressing its middle button closes
 * both the dialog and the activity. If no bean is passed, no request is sent and the screen just
 * shows its layout.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.receipcode.bean.ReceiptCodeBean;
import com.fenvetix.qcodeapp.module.receipcode.request.ReceiptCodeService;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.widget.CommDialog;

public class MyProdCodeActivity extends BaseActivity {
    @BindView(R.id.ivCodeExample)
    ImageView ivCodeExample;
    @BindView(R.id.btnCodeSave)
    Button btnCodeSave;

    /**
     * Calls the base handler first; only the middle button dismisses the dialog and closes the
     * screen, other buttons are left to the base handling.
     */
    private final DialogManager.AlertDialogClickListener closeDialogListener = new DialogManager.AlertDialogClickListener() {
        @Override
        public void clickCallBack(CommDialog.ButtonTypeEnum buttonType, CommDialog dialog) {
            super.clickCallBack(buttonType, dialog);
            if (buttonType == CommDialog.ButtonTypeEnum.MIDDLE_BUTTON) {
                dialog.dismissAllowingStateLoss();
                finish();
            }
        }
    };

    private final JsonCallback<CommonBean> commonCallback = new JsonCallback<CommonBean>() {

        @Override
        protected CommonBean parser(String json) {
            return JSONObject.parseObject(json, CommonBean.class);
        }

        @Override
        public void onSuccess(CommonBean commonBean) {
            // The message is shown whatever the return code, so success and rejection both end at
            // the same dialog.
            super.onSuccess(commonBean);
            DialogManager.showKnowDialog(MyProdCodeActivity.this, getResources()
                    .getString(R.string.common_tip), commonBean.getRetMsg(), getResources().getString(R.string.common_confirm), closeDialogListener);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable throwable) {
            // Failures get only the base class handling, with no message here.
            super.onFailure(response, throwable);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qcode_prod);
        ButterKnife.bind(this);

        setTitle(getResources().getString(R.string.mine_gathering_code));

        ReceiptCodeService codeRequester = ModelProvider.getInstance().getReceiptCodeApi();
        ReceiptCodeBean receiptBean = getIntent().getParcelableExtra("data");

        // Without a bean nothing is sent, and no dialog appears to close the screen.
        if (receiptBean != null) {
            codeRequester.addReceiptCodeByParams(receiptBean.getShopNo(), receiptBean.getAccountNo(), receiptBean.getTermName(), receiptBean.getPromoCode(), commonCallback);
        }
    }

    /**
     * Both views are bound to this handler, but the switch has no cases, so clicks have no effect.
     */
    @OnClick({R.id.ivCodeExample, R.id.btnCodeSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {

        }
    }
}
