/*
 * Collects a credit card's photo, number, bank name, mobile number and SMS code, then submits them
 * through a chain of requests. Scanning a card fills in the number and bank name and starts
 * uploading the compressed photo at once, tagged with a fresh counter value so that only the
 * latest scan's result counts. submitAuthenticate validates the inputs and then, depending on
 * checkState, waits for that upload through the handler, goes straight to SMS-code verification,
 * or uploads the photo again. A verified code yields a token that is sent with the card details
 * and uploaded file name to uploadCreditInfo, and success finishes with result code 110.
 * checkState, checkPending, bToken and uploadedFileName are shared across these callbacks.
 */
package com.fenvetix.qcodeapp.module.increaselimit.controllers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.permission.PermissionUtil;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.increaselimit.models.net.ShopApi;
import com.fenvetix.qcodeapp.module.increaselimit.views.CreditCardAuthenticateView;
import com.fenvetix.qcodeapp.module.login.models.net.SmsCodeApi;
import com.fenvetix.qcodeapp.module.login.models.net.bean.CodeBean;
import com.fenvetix.qcodeapp.module.merchantentry.location.BankCardCapturer;
import com.fenvetix.qcodeapp.module.merchantentry.net.FileUploadApi;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.FileBean;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.ResponseCallback;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.net.callback.TaggedJsonCallback;
import com.fenvetix.qcodeapp.util.CheckUtil;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.FileUtils;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.ReCepCodeUtils;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;

import exocr.bankcard.EXBankCardInfo;

public class CreditCardAuthenticateActivity extends BaseActivity implements CreditCardAuthenticateView.CreditCardAuthenticateListener, BankCardCapturer.CardCaptureListener {

    /**
     * Used as the permission request code; onRequestPermissionsResult handles it under the literal
     * case 1, so the two values must match.
     */
    private final int requestCodeCamera = 1;

    private CreditCardAuthenticateView authenticateView;
    private BankCardCapturer photoHelper;

    private ShopApi authService;
    private SmsCodeApi codeService;
    private FileUploadApi uploadService;

    private String shopNo;//店铺编号
    private String accountName;//账户名
    private String mobile;//手机号
    private String accountNo;//银行卡号
    private String checkCode;//验证码
    /**
     * Token from the SMS-code response, sent to requestCheck together with the entered code.
     */
    private String bToken;

    private Bitmap cardImage;
    /**
     * Server file name from the last accepted photo upload; handleAuthResult sends it with the
     * card details.
     */
    private String uploadedFileName;

    /**
     * Incremented for each scan and used as that upload's tag; results whose tag no longer equals
     * it are ignored. Example: two scans give tags 1 and 2, and a late answer for tag 1 arrives
     * when uploadTag is 2, so it changes nothing.
     */
    private int uploadTag = 0;

    /**
     * msgCheckSuccess and msgCheckFail report the outcome of the background upload, and
     * msgStartCheck marks that a submit is waiting for it.
     */
    private final int msgCheckSuccess = 20;
    private final int msgCheckFail = 21;
    private final int msgStartCheck = 40;

    /**
     * UN_CHECK while the latest scan's upload is unanswered, CHECK_SUCCESS once it is accepted,
     * CHECK_FAIL after a rejection or a network failure; each new scan resets it to UN_CHECK.
     */
    private String checkState = "UN_CHECK";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditcard_authenticate);

        authenticateView = new CreditCardAuthenticateView(this, this);
        authService = ModelProvider.getInstance().getIncreaseLimitApi();
        codeService = ModelProvider.getInstance().getLoginApi();
        uploadService = ModelProvider.getInstance().getMerchantEntryModel();

        shopNo = getIntent().getStringExtra("shopNo");
        accountName = getIntent().getStringExtra("accountName");

        photoHelper = new BankCardCapturer(this, this);
    }

    @Override
    public void onClick(View view) {
        if (AntiShake.check(view.getId())) {
            switch (view.getId()) {
                case R.id.activity_credit_card_authenticate_front_pic://扫描银行卡
                    openCameraIfPermitted(requestCodeCamera);
                    break;
                case R.id.activity_credit_card_authenticate_get_check_code://发送短信验证码
                    mobile = authenticateView.getMobile();
                    String check = CheckUtil.getInstance().checkMobile(this, mobile);
                    if (StringUtils.isNotEmpty(check)) {
                        ToastUtil.showToast(this, check);
                    } else {
                        ProgressManager.showProgressDialog(this);
                        // On success, handleSendCodeResult stores the returned bToken that
                        // requestCheck needs later.
                        codeService.requestSmsCode(mobile, "CREDIT_CARD_VERIFY").setCallback(sendCodeCallback).execute();
                    }
                    break;
                case R.id.activity_credit_card_authenticate_next_step://进入下一步
                    submitAuthenticate();
                    break;
            }
        }
    }

    private void openCameraIfPermitted(int requestCode) {
        if (PermissionUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            // Even with the runtime permission granted, the scan starts only if this second check
            // also passes.
            if (CheckUtil.getInstance().checkCameraPermission(this)) {
                photoHelper.startScan();
            }
        } else {
            PermissionUtil.requestPermissions(this, getString(R.string.face_authenticate_camera_permission), requestCode, new String[]{Manifest.permission.CAMERA});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // A denial passes the first permission name to checkUserBanPermission; empty
                // arrays do nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photoHelper.startScan();
                } else if (permissions.length > 0) {
                    CheckUtil.getInstance().checkUserBanPermission(this, permissions[0]);
                }
                break;
        }
    }

    private void submitAuthenticate() {
        // Submitting needs a scanned card, because cardImage is set only by onBankCardScanned.
        if (cardImage == null) {
            ToastUtil.showToast(this, getString(R.string.check_credit_authenticate_pic));
        } else {
            // Spaces are removed before validation, so a grouped number is checked and sent
            // without separators.
            accountNo = authenticateView.getCardNum().replaceAll(" ", "");
            String checkNum = CheckUtil.getInstance().checkBankNum(this, accountNo);
            if (StringUtils.isNotEmpty(checkNum)) {
                ToastUtil.showToast(this, checkNum);
            } else {
                String bankName = authenticateView.getBankName();
                if (StringUtils.isEmpty(bankName)) {
                    ToastUtil.showToast(this, getString(R.string.check_credit_authenticate_bank_name));
                } else {
                    mobile = authenticateView.getMobile();
                    String check = CheckUtil.getInstance().checkMobile(this, mobile);
                    if (StringUtils.isNotEmpty(check)) {
                        ToastUtil.showToast(this, check);
                    } else {
                        checkCode = authenticateView.getCheckCode();
                        String check1 = CheckUtil.getInstance().checkCheckCode(this, checkCode);
                        if (StringUtils.isNotEmpty(check1)) {
                            ToastUtil.showToast(this, check1);
                        } else {
                            // The dialog stays up across the request chain and is closed by the
                            // step that ends it, such as a failed upload, a rejected code or the
                            // final submit result.
                            ProgressManager.showProgressDialog(this);
                            switch (checkState) {
                                // The upload is still running: the message sets checkPending, so
                                // the outcome it posts later continues or ends this submit in
                                // handleMessage.
                                case "UN_CHECK":
                                    handler.sendEmptyMessage(msgStartCheck);
                                    break;
                                case "CHECK_SUCCESS":
                                    codeService.requestCheck(bToken, checkCode, mobile, "CREDIT_CARD_VERIFY").setCallback(verifyCallback).execute();
                                    break;
                                // The earlier upload failed, so the photo is uploaded again under
                                // the fixed tag re_upload; success there calls submitAuthenticate
                                // again, which then takes the CHECK_SUCCESS branch.
                                case "CHECK_FAIL":
                                    uploadService.uploadFile("CARD_NO", ReCepCodeUtils.getUUID(), FileUtils.compressImage(cardImage), "upload", getString(R.string.file_upload_desc_card_no)).setCallback(uploadCallback).setTag("re_upload").execute();
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBankCardScanned(EXBankCardInfo info) {
        if (info != null) {
            accountNo = info.strNumbers;
            authenticateView.setCardNum(accountNo);
            // Removes digits and both ASCII and full-width parentheses from the scanned bank name
            // before showing it.
            String bankName = info.strBankName.replaceAll("[0-9()（）]", "");
            authenticateView.setBankName(bankName);

            // A new card invalidates the outcome of any earlier upload.
            checkState = "UN_CHECK";

            cardImage = info.fullImage;
            authenticateView.showRescanTips();
            authenticateView.setCreditCardPic(cardImage);
            authenticateView.showAuthenticateInfo();

            authenticateView.showNextStepTips();
            // The pre-increment gives this upload a tag no earlier scan used, which
            // handleUploadResult and onFailure compare against.
            uploadService.uploadFile("CARD_NO", ReCepCodeUtils.getUUID(), FileUtils.compressImage(cardImage), "upload", getString(R.string.file_upload_desc_card_no)).setCallback(uploadCallback).setTag(++uploadTag).execute();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msgStartCheck only sets checkPending; outcome messages that arrive while it is false are
        // dropped, because checkState already holds the outcome for the next submit.
        if (msgStartCheck == msg.what) {
            checkPending = true;
        } else {
            if (checkPending) {
                switch (msg.what) {
                    case msgCheckSuccess:
                        codeService.requestCheck(bToken, checkCode, mobile, "CREDIT_CARD_VERIFY").setCallback(verifyCallback).execute();
                        checkPending = false;
                        break;
                    case msgCheckFail:
                        ProgressManager.closeProgressDialog();
                        checkPending = false;
                        break;
                }
            }
        }
    }

    private final ResponseCallback sendCodeCallback = new JsonCallback<CommonBean>() {

        public void onSuccess(CommonBean data) {
            super.onSuccess(data);
            if (data != null) {
                handleSendCodeResult(data);
            }
        }

        protected CommonBean parser(String data) {
            return JSONUtil.parseObject(data, CodeBean.class);
        }

        protected void onFailure(NetResponse response, Throwable throwable) {
            super.onFailure(response, throwable);
            ToastUtil.showToast(CreditCardAuthenticateActivity.this, R.string.network_connection_fail);
            ProgressManager.closeProgressDialog();
        }
    };

    /**
     * Only a retCode of 000000 stores the token and calls authenticateView.start(); both branches
     * close the progress dialog opened before the request.
     */
    private void handleSendCodeResult(CommonBean data) {
        if ("000000".equals(data.getRetCode())) {
            ProgressManager.closeProgressDialog();
            authenticateView.start();
            ToastUtil.showToast(this, getString(R.string.toast_message_send));
            bToken = ((CodeBean) data.getBean()).getBtoken();
        } else {
            ProgressManager.closeProgressDialog();
            DialogManager.showKnowDialog(this, data.getRetMsg());
        }
    }

    private final ResponseCallback verifyCallback = new JsonCallback<CommonBean>() {

        public void onSuccess(CommonBean data) {
            super.onSuccess(data);
            if (data != null) {
                handleAuthResult(data);
            }
        }

        protected CommonBean parser(String data) {
            return JSONUtil.parseObject(data, CodeBean.class);
        }

        protected void onFailure(NetResponse response, Throwable throwable) {
            super.onFailure(response, throwable);
            ToastUtil.showToast(CreditCardAuthenticateActivity.this, R.string.network_connection_fail);
            ProgressManager.closeProgressDialog();
        }
    };

    /**
     * True while a submit waits for the background upload; it also decides whether upload errors
     * are shown to the user.
     */
    private boolean checkPending = false;

    private final ResponseCallback uploadCallback = new TaggedJsonCallback() {
        @Override
        public void onTaggedSuccess(Object rawTag, Object object) {
            onUploadSuccess(rawTag, (CommonBean) object);
        }

        public void onUploadSuccess(Object tag, CommonBean data) {
            super.onTaggedSuccess(tag, data);
            if (data != null) {
                handleUploadResult(tag, data);
            }
        }

        protected CommonBean parser(String data) {
            return JSONUtil.parseObject(data, FileBean.class);
        }

        protected void onFailure(NetResponse response, Throwable throwable) {
            super.onFailure(response, throwable);
            // The tag set on the request tells a re-upload apart from a scan upload; a stale scan
            // tag matches neither branch and is ignored.
            Object tag = response.getHttpRequest().tag();
            if (tag.equals("re_upload")) {
                ToastUtil.showToast(CreditCardAuthenticateActivity.this, R.string.network_connection_fail);
                ProgressManager.closeProgressDialog();
            } else if (tag.equals(uploadTag)) {
                if (checkPending) {
                    ToastUtil.showToast(CreditCardAuthenticateActivity.this, R.string.network_connection_fail);
                }
                checkState = "CHECK_FAIL";
                handler.sendEmptyMessage(msgCheckFail);
            }
        }
    };

    private void handleUploadResult(Object tag, CommonBean data) {
        // Only the latest scan's upload updates the state; its outcome is also posted to the
        // handler, which acts on it only while a submit is waiting.
        if (tag.equals(uploadTag)) {
            if ("000000".equals(data.getRetCode())) {
                uploadedFileName = ((FileBean) data.getBean()).getFileName();
                checkState = "CHECK_SUCCESS";
                handler.sendEmptyMessage(msgCheckSuccess);
            } else {
                checkState = "CHECK_FAIL";
                if (checkPending) {
                    DialogManager.showKnowDialog(this, data.getRetMsg());
                }
                handler.sendEmptyMessage(msgCheckFail);
            }
        } else if (tag.equals("re_upload")) {
            if ("000000".equals(data.getRetCode())) {
                uploadedFileName = ((FileBean) data.getBean()).getFileName();
                checkState = "CHECK_SUCCESS";
                // Re-entering submitAuthenticate checks the inputs again and, with checkState now
                // CHECK_SUCCESS, goes on to requestCheck.
                submitAuthenticate();
            } else {
                DialogManager.showKnowDialog(this, data.getRetMsg());
                checkState = "CHECK_FAIL";
                ProgressManager.closeProgressDialog();
            }
        }
    }

    private void handleAuthResult(CommonBean data) {
        if ("000000".equals(data.getRetCode())) {
            CodeBean bean = (CodeBean) data.getBean();
            // Uses the token from the verification response rather than the earlier bToken,
            // together with the file name from the accepted upload.
            authService.uploadCreditInfo(accountName, accountNo, mobile, shopNo, bean.getBtoken(), uploadedFileName)
                    .setCallback(authCallback).execute();
        } else {
            ProgressManager.closeProgressDialog();
            DialogManager.showKnowDialog(this, data.getRetMsg());
        }
    }

    private final ResponseCallback authCallback = new JsonCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean data) {
            super.onSuccess(data);
            if (data != null) {
                handleSubmitResult(data);
            }
        }

        @Override
        protected CommonBean parser(String data) {
            // No bean class is given; handleSubmitResult reads only retCode and retMsg.
            return JSONUtil.parseObject(data, null);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable throwable) {
            super.onFailure(response, throwable);
            ToastUtil.showToast(CreditCardAuthenticateActivity.this, R.string.network_connection_fail);
            ProgressManager.closeProgressDialog();
        }
    };

    /**
     * Closes the progress dialog first on both paths; only retCode 000000 sets result 110 and
     * finishes, otherwise the screen stays for another attempt.
     */
    private void handleSubmitResult(CommonBean data) {
        ProgressManager.closeProgressDialog();
        if ("000000".equals(data.getRetCode())) {
            setResult(110);
            finish();
        } else {
            DialogManager.showKnowDialog(this, data.getRetMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cardImage is kept for the life of the screen because a CHECK_FAIL submit compresses and
        // uploads it again; it is released only here.
        if (cardImage != null && !cardImage.isRecycled()) {
            cardImage.recycle();
            cardImage = null;
        }
        System.gc();
    }
}
