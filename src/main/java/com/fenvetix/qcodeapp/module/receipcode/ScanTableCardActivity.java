/*
 * Hosts a camera scan fragment for binding a table card. The scanned text's last path segment is
 * stored on the request bean as its QR code and, when a term name is set, sent with
 * addReceiptCode. A reply with return code "000000" forwards the bean, with ext set to the reply
 * message, to BindExtActivity and closes this screen. Other replies show their message in a dialog
 * whose middle button closes the screen, as does the camera-denied dialog.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.receipcode.bean.ReceiptCodeBean;
import com.fenvetix.qcodeapp.module.receipcode.request.ReceiptCodeService;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.LogUtils;
import com.fenvetix.qcodeapp.widget.CommDialog;

import lib_zxing.activity.CaptureFragment;
import lib_zxing.activity.CaptureSupport;

/**
 * 扫描二维卡界面
 */
public class ScanTableCardActivity extends BaseActivity {
    /**
     * Set in onCreate before the scan fragment is attached, so it is ready when scanResultListener
     * fires.
     */
    private ReceiptCodeService codeRequester = null;
    /**
     * Comes from the "requestBean" extra; the scan listener and the success path dereference it,
     * so it must be present.
     */
    private ReceiptCodeBean receiptBean;

    private final JsonCallback commonCallback = new JsonCallback<CommonBean>() {

        @Override
        protected CommonBean parser(String json) {
            return JSONObject.parseObject(json, CommonBean.class);
        }

        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            // Only this exact return code string leads on to the next screen; any other code takes
            // the dialog branch.
            if (commonBean.getRetCode().equals("000000")) {
                Intent extraIntent = new Intent(ScanTableCardActivity.this, BindExtActivity.class);
                // ext is set before the bean is put into the intent, so the next screen receives
                // the server message.
                receiptBean.setExt(commonBean.getRetMsg());
                extraIntent.putExtra("data", receiptBean);
                startActivity(extraIntent);
                finish();
            } else {
                // An empty message shows nothing, leaving the user on the scanner.
                if (StringUtils.isNotEmpty(commonBean.getRetMsg())) {
                    DialogManager.showKnowDialog(ScanTableCardActivity.this, commonBean.getRetMsg(), getResources().getString(R.string.common_confirm), closeDialogListener);
                }
            }
        }

        @Override
        protected void onFailure(NetResponse response, Throwable throwable) {
            super.onFailure(response, throwable);
            // Shows the response message text as a toast; the screen stays open.
            ToastUtil.showToast(ScanTableCardActivity.this, response.message());
        }
    };

    /**
     * When the camera is refused, a dialog explains it, and its middle button closes the screen.
     */
    private final CaptureFragment.PermissionDeniedListener cameraDenyListener = new CaptureFragment.PermissionDeniedListener() {
        @Override
        public void onCameraDenied() {
            DialogManager.showKnowDialog(ScanTableCardActivity.this, getResources()
                            .getString(R.string.trade_camera_deny),
                    getResources().getString(R.string.trade_camera_deny_tip),
                    finishDialogListener);
        }
    };

    /**
     * Calls the base handler first; only the middle button dismisses the dialog and closes the
     * screen.
     */
    private final DialogManager.AlertDialogClickListener finishDialogListener = new DialogManager.AlertDialogClickListener() {
        @Override
        public void clickCallBack(CommDialog.ButtonTypeEnum buttonType, CommDialog dialog) {
            super.clickCallBack(buttonType, dialog);
            if (buttonType == CommDialog.ButtonTypeEnum.MIDDLE_BUTTON) {
                dialog.dismissAllowingStateLoss();
                finish();
            }
        }
    };

    private final CaptureSupport.CaptureResultListener scanResultListener = new CaptureSupport.CaptureResultListener() {
        @Override
        public void onResult(Bitmap bitmap, String result) {
            try {
                // Keeps the text after the last '/'; e.g. "a/b/c1" yields "c1", and text without a
                // slash is kept whole because lastIndexOf returns -1. If this throws, the
                // exception is logged, the QR code is left unchanged, and the request below still
                // runs.
                String targetStr = result.substring(result.lastIndexOf("/") + 1, result.length());
                receiptBean.setQrCode(targetStr);
            } catch (Exception e) {
                LogUtils.i("exception");
            }

            // The term name must be non-empty before the bind request is sent; otherwise only a
            // toast is shown.
            if (StringUtils.isNotEmpty(receiptBean.getTermName())) {
                codeRequester.addReceiptCode(receiptBean, commonCallback);
            } else {
                ToastUtil.showToast(ScanTableCardActivity.this, getResources().getString(R.string.code_bind_notnull));
            }
        }

        @Override
        public void onScanFailed() {
            // A failed scan shows a retry prompt whose middle button closes the screen.
            DialogManager.showKnowDialog(ScanTableCardActivity.this, getResources()
                            .getString(R.string.code_scan_try_again),
                    getResources().getString(R.string.common_confirm),
                    closeDialogListener);
        }
    };

    /**
     * Same behaviour as finishDialogListener: only the middle button dismisses the dialog and
     * closes the screen.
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qcode_scan_tablecard);
        getToolbar().setTitle(getResources().getString(R.string.code_apply));

        codeRequester = ModelProvider.getInstance().getReceiptCodeApi();
        receiptBean = getIntent().getParcelableExtra("requestBean");
        CaptureFragment captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CaptureSupport.setLayout(captureFragment, R.layout.activity_scan_camera);
        captureFragment.setCaptureResultListener(scanResultListener);
        // commit is asynchronous, so the denial listener set on the next line is in place before
        // the fragment actually starts.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_acc_book_scan, captureFragment).commit();
        captureFragment.setPermissionDeniedListener(cameraDenyListener);
    }
}
