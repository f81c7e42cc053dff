/*
 * Runs the QR code application form. The user picks whether they have a table card with two check
 * boxes kept opposite, enters a terminal name and an optional promo code, and presses apply.
 * bindViews must be called first, because every handler uses the views it stores. Apply checks
 * camera permission when a table card is chosen; submitCode then validates the name locally and
 * sends it to the service. codeCheckCallback either submits the promo code and continues in
 * scanCallback, or proceeds directly. On a 000000 result, the no-card choice notifies the
 * NoTableCardListener, and the table-card choice opens ScanTableCardActivity with the receipt bean
 * and finishes this activity.
 */
package com.fenvetix.qcodeapp.module.receipcode.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.permission.PermissionUtil;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.receipcode.ScanTableCardActivity;
import com.fenvetix.qcodeapp.module.receipcode.bean.ReceiptCodeBean;
import com.fenvetix.qcodeapp.module.receipcode.request.QrCodeService;
import com.fenvetix.qcodeapp.module.trade.TradeClickHandler;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.CheckUtil;

/**
 * 用于申请二维码 启动录入二维码
 */
public class ReceiptCodeInput extends TradeClickHandler implements CompoundButton.OnCheckedChangeListener {
    private final Activity activity;
    private final QrCodeService receiptService;
    /**
     * Starts as an empty bean from the constructor and can be replaced by setReceiptBean. This
     * same object, with the name and promo code written into it, is parcelled to the scan screen.
     */
    private ReceiptCodeBean receiptBean;
    private CheckBox hasTableCard;
    private CheckBox noTableCard;
    private EditText termNameInput;
    private EditText promoCodeInput;
    /**
     * 提交推广码后的回调
     */
    private final JsonCallback scanCallback = new JsonCallback<CommonBean>() {
        @Override
        protected CommonBean parser(String jsonText) {
            return JSONObject.parseObject(jsonText, CommonBean.class);
        }

        @Override
        public void onSuccess(CommonBean codeBean) {
            super.onSuccess(codeBean);
            // Only retCode 000000 counts as success; any other code shows retMsg. retCode must be
            // non-null for equals to run.
            if (codeBean.getRetCode().equals("000000")) {
                //调用成功
                if (noTableCard.isChecked()) {
                    listener.onNoTableCardSelected();
                }
                if (hasTableCard.isChecked()) {
                    //跳转绑码页面
                    Intent intent = new Intent(activity, ScanTableCardActivity.class);
                    ReceiptCodeBean codeBean2 = getReceiptBean();
                    // The current field values are written into the stored receiptBean itself
                    // before it is parcelled.
                    codeBean2.setTermName(termNameInput.getText().toString());
                    codeBean2.setPromoCode(promoCodeInput.getText().toString());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("requestBean", codeBean2);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    // Finishing removes this form from the back stack, so going back from the scan
                    // screen does not return here.
                    activity.finish();
                }
            } else {
                ToastUtil.showToast(activity, codeBean.getRetMsg());
            }
        }

        @Override
        protected void onFailure(NetResponse response, Throwable throwable) {
            // Only the base handling runs here. Unlike codeCheckCallback, no network toast is
            // shown.
            super.onFailure(response, throwable);
        }
    };
    /**
     * 校验信息回调
     */
    private final JsonCallback codeCheckCallback = new JsonCallback<CommonBean>() {
        @Override
        protected CommonBean parser(String jsonText) {
            return JSONObject.parseObject(jsonText, CommonBean.class);
        }

        @Override
        public void onSuccess(CommonBean bean) {
            super.onSuccess(bean);
            if (bean.getRetCode().equals("000000")) {
                //校验成功后，填写了推广码时先提交推广码
                if (!StringUtils.isEmpty(promoCodeInput.getText().toString())) {
                    if (!StringUtils.isEmpty(promoCodeInput.getText().toString())) {
                        receiptService.queryQrCodeStatus(promoCodeInput.getText().toString(), scanCallback);
                    }
                } else {
                    if (noTableCard.isChecked()) {
                        listener.onNoTableCardSelected();
                    }
                    if (hasTableCard.isChecked()) {
                        //跳转绑码页面
                        Intent intent = new Intent(activity, ScanTableCardActivity.class);
                        ReceiptCodeBean codeBean = getReceiptBean();
                        codeBean.setTermName(termNameInput.getText().toString());
                        codeBean.setPromoCode(promoCodeInput.getText().toString());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("requestBean", codeBean);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
            } else {
                ToastUtil.showToast(activity, bean.getRetMsg());
            }
        }

        @Override
        protected void onFailure(NetResponse response, Throwable throwable) {
            super.onFailure(response, throwable);
            // Shows a generic network failure message after the base handling.
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.network_connection_fail));
        }
    };
    /**
     * Both callbacks call this directly when the no-card box is checked, so it must be set through
     * setListener before that happens.
     */
    private NoTableCardListener listener = null;

    public ReceiptCodeInput(Activity activity) {
        this.activity = activity;
        this.receiptBean = new ReceiptCodeBean();
        receiptService = ModelProvider.getInstance().getReceiptCodeService();
    }

    public void setReceiptBean(ReceiptCodeBean bean) {
        this.receiptBean = bean;
    }

    private ReceiptCodeBean getReceiptBean() {
        return receiptBean;
    }

    /**
     * 事件操作
     *
     * @param view 当前事件源
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relHasTableCard:
                // Tapping a row layout checks its own box and unchecks the other. onCheckedChanged
                // also fires and enforces the same pairing.
                hasTableCard.setChecked(true);
                noTableCard.setChecked(false);
                break;

            case R.id.relNoTableCard:
                hasTableCard.setChecked(false);
                noTableCard.setChecked(true);
                break;

            case R.id.btnApplyCode:
                //开始进行信息校验
                if (hasTableCard.isChecked()) { //校验扫描权限
                    ensureCameraPermission(1);
                } else {
                    //开始进行信息校验
                    submitCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 校验扫描权限
     */
    private void ensureCameraPermission(int requestCode) {
        if (PermissionUtil.hasPermission(activity, Manifest.permission.CAMERA)) {
            // With permission granted, submitCode runs only if CheckUtil's check also passes. The
            // activity must be a FragmentActivity, or this cast throws.
            if (CheckUtil.getInstance().checkCameraPermission((FragmentActivity) activity)) {
                submitCode();
            }
        } else {
            requestCameraPermission(requestCode);
        }
    }

    /**
     * 请求扫描权限
     */
    private void requestCameraPermission(int requestCode) {
        // Checks again. If permission is still missing, it requests CAMERA with the given
        // requestCode and a notice string, and submitCode is not called in this branch.
        if (PermissionUtil.hasPermission(activity, Manifest.permission.CAMERA)) {
            submitCode();
        } else {
            PermissionUtil.requestPermissions(activity, activity.getResources().getString(R.string.permission_notice_camera)
                    , requestCode, new String[]{Manifest.permission.CAMERA});
        }
    }

    /**
     * 终端校验信息
     */
    public void submitCode() {
        String termName = this.termNameInput.getText().toString();
        // matches needs the whole string to be 3 to 32 characters, all in U+4E00..U+9FA5, so the
        // trailing $ adds nothing. A three-ideograph name passes; two ideographs, Latin letters or
        // digits fail.
        if (!termName.matches("[\\u4E00-\\u9FA5]{3,32}$")) {
            //校验终端名称是否符合要求
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.code_input_notice));
        } else {
            //提交终端名称
            receiptService.queryQrCodes(termName, codeCheckCallback);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the boxes opposite. For example, checking hasTableCard sets noTableCard to false,
        // which calls back here and sets hasTableCard to true. hasTableCard is already true, so
        // setChecked does not notify again and the chain stops.
        if (buttonView.getId() == R.id.hasTableCard) {
            noTableCard.setChecked(!isChecked);
        } else {
            hasTableCard.setChecked(!isChecked);
        }
    }


    /**
     * 无桌牌码状态下回调通知指定关系
     */
    public interface NoTableCardListener {
        /**
         * 设置无桌牌码时响应代理
         */
        void onNoTableCardSelected();
    }

    public void bindViews(LinearLayout hasTableCardLay, LinearLayout noTableCardLay, Button desubmit
            , CheckBox hasTableCard, CheckBox noTableCard, EditText termNameInput, EditText promoCodeInput) {
        this.hasTableCard = hasTableCard;
        this.noTableCard = noTableCard;
        this.termNameInput = termNameInput;
        this.promoCodeInput = promoCodeInput;
        hasTableCardLay.setOnClickListener(this);
        noTableCardLay.setOnClickListener(this);
        // The button passed as desubmit should have id btnApplyCode, since onClick starts
        // submission only for that id.
        desubmit.setOnClickListener(this);
        hasTableCard.setOnCheckedChangeListener(this);
        noTableCard.setOnCheckedChangeListener(this);
    }

    public void setListener(NoTableCardListener listener) {
        this.listener = listener;
    }

}
