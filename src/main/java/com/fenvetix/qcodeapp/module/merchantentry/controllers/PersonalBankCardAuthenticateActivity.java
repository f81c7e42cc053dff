/*
 * Drives the bank-card step of a personal settlement account setup. The user scans a card, the
 * card image is uploaded, and the card number is looked up to fill in the bank name. The account
 * is then submitted with the identity data passed in by the previous screen. Each scan starts two
 * requests at once, an image upload and a card BIN query, whose outcomes are kept in uploadStatus
 * and queryStatus and matched to the latest request by counter tags. submitAuthentication reads
 * both statuses and then submits, re-queries, re-uploads or waits for the pending upload through
 * handler messages and the waitingForResult flag.
 */
package com.fenvetix.qcodeapp.module.merchantentry.controllers;

import android.Manifest;
import android.content.Intent;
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
import com.fenvetix.qcodeapp.common.ActivityStack;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.merchantentry.location.BankCardCapturer;
import com.fenvetix.qcodeapp.module.merchantentry.net.FileUploadApi;
import com.fenvetix.qcodeapp.module.merchantentry.net.MerchantApi;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.CardBinInfoBean;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.FileBean;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.ShopBean;
import com.fenvetix.qcodeapp.module.merchantentry.views.PersonalBankCardAuthenticateView;
import com.fenvetix.qcodeapp.net.ResponseCallback;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.net.callback.TaggedJsonCallback;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.util.CheckUtil;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.FileUtils;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.LogUtils;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.ReCepCodeUtils;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;

import exocr.bankcard.EXBankCardInfo;

/**
 * 银行卡认证的实现
 */
public class PersonalBankCardAuthenticateActivity extends BaseActivity implements BankCardCapturer.CardCaptureListener, PersonalBankCardAuthenticateView.PersonalBankCardAuthenticateListener {

    /**
     * Tag for the query started by submitAuthentication; unlike the counter tags, a success under
     * this tag resumes the submit instead of only filling in the bank name.
     */
    private final String reQueryTag = "re_query";
    // 保存上次查询过的卡号
    private String lastQueriedAccountNo;
    // 本次查询结果的开户行
    private String openingBank;
    // 上传请求标识
    private int uploadTag = 0;
    // 查询请求标识
    private int queryTag = 0;
    /**
     * Passed to the permission request and matched by case 1 in onRequestPermissionsResult, so the
     * two values must stay equal.
     */
    private final int cameraRequestCode = 1;
    // 提交时上传尚未完成，等待上传结果后继续提交
    private boolean waitingForResult;
    // 上传、查询状态的消息
    private final int msgUploadOk = 0x14;
    /**
     * Sent after the latest upload fails; handleMessage then closes the progress dialog if a
     * submit is waiting.
     */
    private final int msgUploadFail = 0x15;
    /**
     * Sent by submitAuthentication while the upload is still pending; handleMessage turns it into
     * waitingForResult = true, so the next upload message either completes or ends that submit.
     */
    private final int msgQueryStart = 0x28;
    /**
     * Upload state: UN_CHECK (pending or never started), CHECK_SUCCESS or CHECK_FAIL; each new
     * scan resets it to UN_CHECK.
     */
    private String uploadStatus = "UN_CHECK";
    /**
     * Card BIN query state with the same three values; editing the number resets it to UN_CHECK,
     * and submit re-queries unless it is CHECK_SUCCESS for the same number.
     */
    private String queryStatus = "UN_CHECK";
    /**
     * accountName, idCardNo, id, idCardExpire and the two ID-card image names come from the intent
     * in init and are passed as read to the submit request.
     */
    private String accountName;
    /**
     * Card number with spaces removed; it is set from the scan, from the edit box on every change,
     * and again at submit.
     */
    private String accountNo;
    private String idCardNo;
    private String id;
    private String idCardFrontUpName;
    private String idCardBackUpName;
    private String idCardExpire;
    /**
     * Read from the intent and only handed on to the result screen.
     */
    private String firstMerchantEntry;
    /**
     * Server-side name of the uploaded card image, taken from the FileBean of a successful upload
     * and sent in the submit request.
     */
    private String uploadedCardFileName;
    /**
     * Sent as the account-opening licence file, which a personal account has none of.
     */
    private String reUploadedFileName = "";
    /**
     * Owns the layout widgets and reports clicks and number edits back to this activity as its
     * listener.
     */
    private PersonalBankCardAuthenticateView view;
    /**
     * Starts the card scanner; the result comes back through onBankCardScanned.
     */
    private BankCardCapturer scanPresenter;
    /**
     * Full card image from the last scan. A non-null value marks that a scan happened, which
     * submit requires, and it is the source for every upload and re-upload.
     */
    private Bitmap cardBitmap;
    /**
     * Used for card BIN queries and the final submit.
     */
    private MerchantApi cardApi;
    /**
     * Used only to upload the card image.
     */
    private FileUploadApi uploadApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_bankcard_authenticate);
        LogUtils.d("--------银行卡认证界面--------");
        cardApi = ModelProvider.getInstance().getMerchantEntryRequest();
        uploadApi = ModelProvider.getInstance().getMerchantEntryModel();
        view = new PersonalBankCardAuthenticateView(this, this);
        init();
    }

    private void init() {
        // A missing extra leaves its field null, and that null is what the submit request later
        // receives.
        accountName = getIntent().getStringExtra("accountName");
        idCardNo = getIntent().getStringExtra("idcard");
        idCardFrontUpName = getIntent().getStringExtra("idCardFrontUpName");
        idCardBackUpName = getIntent().getStringExtra("idCardBackUpName");
        id = getIntent().getStringExtra("id");
        idCardExpire = getIntent().getStringExtra("idcardExpire");
        firstMerchantEntry = getIntent().getStringExtra("first_merchant_entry");
        // The activity serves both as the context and as the CardCaptureListener that receives the
        // scan result.
        scanPresenter = new BankCardCapturer(PersonalBankCardAuthenticateActivity.this, this);
        LogUtils.d("初始化数据："
                + "账户名称accountName：" + accountName
                + "    商户身份证号idCardNo：" + idCardNo
                + "    身份证正面图片名称idCardFrontUpName：" + idCardFrontUpName
                + "    身份证反面图片名称idCardBackUpName：" + idCardBackUpName
                + "    商户id：" + id
                + "    身份证有效期idCardExpire：" + idCardExpire
                + "    商户是否首次进件first：" + firstMerchantEntry);
    }

    @Override
    public void onBankCardScanned(EXBankCardInfo info) {
        // A null result leaves all state unchanged.
        if (info != null) {
            // Spaces are stripped, so a number read as "1234 5678" is stored as "12345678" before
            // it is shown and queried.
            accountNo = info.strNumbers.replaceAll(" ", "");
            view.setBankCardNum(accountNo);
            // 发送识别结果上传
            uploadStatus = "UN_CHECK";
            // Keeping the bitmap lets a failed upload be retried at submit time.
            cardBitmap = info.fullImage;
            view.showRescanTip();
            view.setBankcardFrontPic(cardBitmap);
            view.showAuthenticateInfo();
            view.showNextStepTips();
            // Pre-increment gives this upload a new tag: the second scan sends tag 2, so a late
            // reply still tagged 1 no longer equals uploadTag and the callbacks ignore it. The BIN
            // query below does the same with queryTag.
            uploadApi.uploadFile("CARD_NO", ReCepCodeUtils.getUUID(),
                    FileUtils.compressImage(cardBitmap), "upload",
                    getString(R.string.file_upload_desc_card_no))
                    .setCallback(uploadCallback)
                    .setTag(++uploadTag)
                    .execute();
            // 开始查询银行名称
            cardApi.queryCardBin(accountNo)
                    .setCallback(queryCallback)
                    .setTag(++queryTag)
                    .execute();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are handled only when AntiShake.check accepts this view id.
        if (AntiShake.check(view.getId())) {
            switch (view.getId()) {
                case R.id.activity_personal_bankcard_authenticate_front:
                    // 银行卡正面扫描
                    requestCameraPermission(cameraRequestCode);
                    break;
                case R.id.activity_bankcard_client_protocol:
                    // 客户服务协议
                    showClientProtocol();
                    break;
                case R.id.activity_bankcard_pay_protocol:
                    // 支付服务合作协议
                    showCooperateProtocol();
                    break;
                // Nothing is sent unless every check in submitAuthentication passes.
                case R.id.activity_personal_bankcard_authenticate_next_step:
                    // 下一步
                    submitAuthentication();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCardNumChanged() {
        // Any edit invalidates the previous lookup: the status goes back to UN_CHECK and
        // openingBank is cleared, so submit cannot use the bank of an older number.
        queryStatus = "UN_CHECK";
        openingBank = "";
        accountNo = view.getBankCardNum().replaceAll(" ", "");
        // An empty box sends no query, and the status stays UN_CHECK.
        if (StringUtils.isNotEmpty(accountNo)) {
            // The new queryTag makes replies for earlier numbers stale.
            cardApi.queryCardBin(accountNo)
                    .setCallback(queryCallback)
                    .setTag(++queryTag)
                    .execute();
        }
    }

    /**
     * 手动请求相机权限
     *
     * @param requestCode
     */
    private void requestCameraPermission(int requestCode) {
        // Even with the runtime permission granted, CheckUtil's camera check must also pass;
        // otherwise no scan starts here.
        if (PermissionUtil.hasPermission(PersonalBankCardAuthenticateActivity.this, Manifest.permission.CAMERA)) {
            if (CheckUtil.getInstance().checkCameraPermission(PersonalBankCardAuthenticateActivity.this)) {
                scanPresenter.startScan();
            }
        } else {
            // Without the permission, the answer arrives in onRequestPermissionsResult under the
            // same request code.
            PermissionUtil.requestPermissions(PersonalBankCardAuthenticateActivity.this,
                    getString(R.string.face_authenticate_camera_permission),
                    requestCode, new String[]{Manifest.permission.CAMERA});
        }
    }

    private void showCooperateProtocol() {
        DialogManager.showH5AgreementDialog(PersonalBankCardAuthenticateActivity.this, "http://download.merchant.example/agreement/cooperate.html");
    }

    private void showClientProtocol() {
        DialogManager.showH5AgreementDialog(PersonalBankCardAuthenticateActivity.this, "http://download.merchant.example/agreement/client.html");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // The scan starts only when the first result is granted; otherwise the first
                // permission is passed to CheckUtil to handle a user who refused it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanPresenter.startScan();
                } else if (permissions.length > 0) {
                    CheckUtil.getInstance().checkUserBanPermission(PersonalBankCardAuthenticateActivity.this, permissions[0]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 确认提交
     */
    private void submitAuthentication() {
        // 判断是否已扫描银行卡
        if (cardBitmap == null) {
            // A scan is required, so a typed number alone cannot pass this step.
            ToastUtil.showToast(PersonalBankCardAuthenticateActivity.this, getString(R.string.check_bankcard_authenticate_pic));
        } else {
            // 判断卡号是否正确
            accountNo = view.getBankCardNum().replaceAll(" ", "");
            // checkBankNum returns an error message or empty text; any message blocks the submit.
            String bankNumError = CheckUtil.getInstance().checkBankNum(PersonalBankCardAuthenticateActivity.this, accountNo);
            if (StringUtils.isNotEmpty(bankNumError)) {
                ToastUtil.showToast(PersonalBankCardAuthenticateActivity.this, bankNumError);
            } else if (StringUtils.isEmpty(view.getBankName())) {
                ToastUtil.showToast(PersonalBankCardAuthenticateActivity.this, getString(R.string.check_bankcard_authenticate_name));
            } else if (!view.isProtocolChecked()) {
                ToastUtil.showToast(PersonalBankCardAuthenticateActivity.this, getString(R.string.check_qCode_money_protocol));
            } else {
                // 提交认证
                ProgressManager.showProgressDialog(PersonalBankCardAuthenticateActivity.this);

                // Re-query when no lookup has succeeded or the number differs from the one last
                // looked up. queryTag++ makes any ordinary query still in flight stale, and the
                // reply tagged reQueryTag either calls this method again or shows the server
                // error.
                if (queryStatus.equals("UN_CHECK")
                        || queryStatus.equals("CHECK_FAIL")
                        || !lastQueriedAccountNo.equals(accountNo)) {
                    // 账号未查询成功或卡号已变更，重新查询
                    queryTag++;
                    cardApi.queryCardBin(accountNo)
                            .setCallback(queryCallback)
                            .setTag(reQueryTag)
                            .execute();
                } else {
                    // The lookup is valid for this number here, so the upload state decides the
                    // next step.
                    switch (uploadStatus) {
                        case "UN_CHECK":
                            // 银行卡图片上传还未结束
                            handler.sendEmptyMessage(msgQueryStart);
                            break;
                        // Both checks have passed, so the account is submitted with the stored
                        // opening bank and the uploaded image name.
                        case "CHECK_SUCCESS":
                            // 银行卡校验通过,执行提交操作
                            cardApi.submitSettlementAccount(accountName, accountNo, "58",
                                    idCardNo, idCardExpire, openingBank, id,
                                    idCardFrontUpName, idCardBackUpName, uploadedCardFileName, reUploadedFileName)
                                    .setCallback(submitCallback)
                                    .execute();
                            break;
                        // A failed upload is retried under the fixed "re_upload" tag, whose
                        // success path calls this method again.
                        case "CHECK_FAIL":
                            // 再次上传银行卡
                            uploadApi.uploadFile("CARD_NO", ReCepCodeUtils.getUUID(),
                                    FileUtils.compressImage(cardBitmap), "upload",
                                    getString(R.string.file_upload_desc_card_no))
                                    .setCallback(uploadCallback)
                                    .setTag("re_upload")
                                    .execute();
                            break;
                    }
                }
            }
        }
    }

    /**
     * 上传银行卡图片的请求回调
     */
    private final ResponseCallback uploadCallback = new TaggedJsonCallback() {
        @Override
        public void onTaggedSuccess(Object o, Object o2) {
            CommonBean dataObj = (CommonBean) o2;
            handleSuccess(o, dataObj);
        }

        public void handleSuccess(Object tag, CommonBean commonBean) {
            super.onTaggedSuccess(tag, commonBean);
            // A null parsed body is ignored.
            if (commonBean != null) {
                handleUploadResult(tag, commonBean);
            }
        }

        @Override
        protected CommonBean parser(String resultDesc) {
            // The body is parsed as FileBean, which carries the uploaded file name.
            return JSONUtil.parseObject(resultDesc, FileBean.class);
        }

        @Override
        protected void onFailure(NetResponse netResponse, Throwable throwable) {
            super.onFailure(netResponse, throwable);
            // The tag tells which request failed: the latest scan upload or a submit-time
            // re-upload. Failures of older uploads match neither branch.
            Object tag = netResponse.getHttpRequest().tag();
            if (tag.equals(uploadTag)) {
                // The toast appears only when a submit is waiting on this upload; otherwise the
                // failure is just recorded for the next submit.
                if (waitingForResult) {
                    ToastUtil.showToast(PersonalBankCardAuthenticateActivity.this, R.string.network_connection_fail);
                }
                uploadStatus = "CHECK_FAIL";
                // Ends a waiting submit.
                handler.sendEmptyMessage(msgUploadFail);
            } else if (tag.equals("re_upload")) {
                // The re-upload ran with the progress dialog open, so the dialog is closed here.
                ToastUtil.showToast(PersonalBankCardAuthenticateActivity.this, R.string.network_connection_fail);
                ProgressManager.closeProgressDialog();
            }
        }
    };

    /**
     * 处理上传结果
     */
    private void handleUploadResult(Object tag, CommonBean commonBean) {
        // Only the latest scan's upload counts: with uploadTag at 2, a reply tagged 1 matches
        // neither branch.
        if (tag.equals(uploadTag)) {
            // "000000" is the success code checked by every result handler in this class.
            if ("000000".equals(commonBean.getRetCode())) {
                // 上传成功
                FileBean fileBean = (FileBean) commonBean.getBean();
                uploadedCardFileName = fileBean.getFileName();
                uploadStatus = "CHECK_SUCCESS";
                // Sent even when no submit is waiting; handleMessage acts on it only when
                // waitingForResult is set.
                handler.sendEmptyMessage(msgUploadOk);
            } else {
                uploadStatus = "CHECK_FAIL";
                if (waitingForResult) {
                    DialogManager.showKnowDialog(PersonalBankCardAuthenticateActivity.this, commonBean.getRetMsg());
                }
                handler.sendEmptyMessage(msgUploadFail);
            }
        } else if (tag.equals("re_upload")) {
            if ("000000".equals(commonBean.getRetCode())) {
                FileBean fileBean = (FileBean) commonBean.getBean();
                uploadedCardFileName = fileBean.getFileName();
                uploadStatus = "CHECK_SUCCESS";
                // Re-runs the whole submit with uploadStatus now CHECK_SUCCESS. It re-validates
                // the form, shows the progress dialog again and reaches the submit branch, which
                // sends the re-uploaded name as the bank-card file.
                submitAuthentication();
            } else {
                // On failure the state stays CHECK_FAIL, so the next submit tries another
                // re-upload.
                DialogManager.showKnowDialog(PersonalBankCardAuthenticateActivity.this, commonBean.getRetMsg());
                uploadStatus = "CHECK_FAIL";
                ProgressManager.closeProgressDialog();
            }
        }
    }

    /**
     * 查询银行卡卡bin的请求回调
     */
    private final ResponseCallback queryCallback = new TaggedJsonCallback() {
        @Override
        public void onTaggedSuccess(Object o, Object o2) {
            CommonBean dataObj = (CommonBean) o2;
            handleSuccess(o, dataObj);
        }

        public void handleSuccess(Object tag, CommonBean commonBean) {
            super.onTaggedSuccess(tag, commonBean);
            if (commonBean != null) {
                handleCardBinResult(tag, commonBean);
            }
        }

        @Override
        protected CommonBean parser(String resultDesc) {
            // The body is parsed as CardBinInfoBean, which carries the bank name and the opening
            // bank.
            return JSONUtil.parseObject(resultDesc, CardBinInfoBean.class);
        }

        @Override
        protected void onFailure(NetResponse netResponse, Throwable throwable) {
            super.onFailure(netResponse, throwable);
            // Any query failure closes the progress dialog, including a failed ordinary query
            // while no submit is running.
            ProgressManager.closeProgressDialog();
            Object tag = netResponse.getHttpRequest().tag();
            // Only the latest counter tag or the submit re-query is handled; a stale counter tag
            // is ignored.
            if (tag != null && tag.equals(queryTag)) {
                if (waitingForResult) {
                    ToastUtil.showToast(PersonalBankCardAuthenticateActivity.this, R.string.network_connection_fail);
                }
                queryStatus = "CHECK_FAIL";
            } else if (tag != null && tag.equals(reQueryTag)) {
                ToastUtil.showToast(PersonalBankCardAuthenticateActivity.this, R.string.network_connection_fail);
                queryStatus = "CHECK_FAIL";
            }
        }
    };

    /**
     * 处理查询银行卡bin的结果
     */
    private void handleCardBinResult(Object tag, CommonBean commonBean) {
        String code = commonBean.getRetCode();
        // For an ordinary query, success fills in the bank name and records the number as looked
        // up; failure shows the server message.
        if (tag != null && tag.equals(queryTag)) {
            if ("000000".equals(code)) {
                queryStatus = "CHECK_SUCCESS";
                CardBinInfoBean infoBean = (CardBinInfoBean) commonBean.getBean();
                openingBank = infoBean.getOpenningBank();
                // Pairing openingBank with lastQueriedAccountNo is what lets a later submit skip
                // the re-query.
                lastQueriedAccountNo = accountNo;
                view.setBankName(infoBean.getBankName());
            } else {
                queryStatus = "CHECK_FAIL";
                DialogManager.showKnowDialog(PersonalBankCardAuthenticateActivity.this, commonBean.getRetMsg());
            }
        } else if (tag != null && tag.equals(reQueryTag)) {
            // This query came from submit, so the dialog closes either way; submitAuthentication
            // reopens it if the submit goes on.
            ProgressManager.closeProgressDialog();
            if ("000000".equals(code)) {
                queryStatus = "CHECK_SUCCESS";
                lastQueriedAccountNo = accountNo;
                CardBinInfoBean infoBean = (CardBinInfoBean) commonBean.getBean();
                openingBank = infoBean.getOpenningBank();
                view.setBankName(infoBean.getBankName());
                // queryStatus is now CHECK_SUCCESS for this number, so the second pass goes on to
                // the upload state.
                submitAuthentication();
            } else {
                queryStatus = "CHECK_FAIL";
                DialogManager.showKnowDialog(PersonalBankCardAuthenticateActivity.this, commonBean.getRetMsg());
            }
        }
    }

    /**
     * 提交认证的请求回调
     */
    private final ResponseCallback submitCallback = new JsonCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            if (commonBean != null) {
                handleSubmitResult(commonBean);
            }
        }

        @Override
        protected CommonBean parser(String resultDesc) {
            // The body is parsed as ShopBean, whose id is passed to the result screen.
            return JSONUtil.parseObject(resultDesc, ShopBean.class);
        }

        @Override
        protected void onFailure(NetResponse netResponse, Throwable throwable) {
            super.onFailure(netResponse, throwable);
            // After a network failure, all state is kept, so the user can tap next step again.
            ToastUtil.showToast(PersonalBankCardAuthenticateActivity.this, R.string.network_connection_fail);
            ProgressManager.closeProgressDialog();
        }
    };

    /**
     * 处理提交认证的请求结果
     */
    private void handleSubmitResult(CommonBean commonBean) {
        // On success the result screen gets the shop id from the response, not the id from the
        // intent.
        if ("000000".equals(commonBean.getRetCode())) {
            ShopBean shopBean = (ShopBean) commonBean.getBean();
            ProgressManager.closeProgressDialog();
            Intent intent = new Intent();
            intent.setClass(PersonalBankCardAuthenticateActivity.this, PersonalAuthenticateResultActivity.class);
            intent.putExtra("first_merchant_entry", firstMerchantEntry);
            intent.putExtra("accountName", accountName);
            intent.putExtra("idcard", idCardNo);
            intent.putExtra("id", shopBean.getId());
            startActivity(intent);
            // The earlier account-choice and ID-card screens of this flow are finished before this
            // screen finishes.
            ActivityStack.getInstance().finishActivitiesOfClass(SettlementAccountChoiceActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(PersonalIDCardAuthenticateActivity.class);
            finish();
        } else {
            ProgressManager.closeProgressDialog();
            // The server's message is shown and the form stays as it is.
            DialogManager.showKnowDialog(PersonalBankCardAuthenticateActivity.this, commonBean.getRetMsg());
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msgQueryStart arms the wait; the other codes act only while it is armed.
        if (msgQueryStart == msg.what) {
            waitingForResult = true;
        } else if (waitingForResult) {
            switch (msg.what) {
                case msgUploadOk:
                    // The same submit as the CHECK_SUCCESS branch of submitAuthentication, run
                    // once the pending upload succeeds.
                    cardApi.submitSettlementAccount(accountName, accountNo, "58",
                            idCardNo, idCardExpire, openingBank, id,
                            idCardFrontUpName, idCardBackUpName, uploadedCardFileName, reUploadedFileName)
                            .setCallback(submitCallback)
                            .execute();
                    // Reset so that later upload messages do nothing.
                    waitingForResult = false;
                    break;
                case msgUploadFail:
                    // The upload failed while a submit waited: the wait is dropped and the dialog
                    // closed, and the next submit sees CHECK_FAIL and re-uploads.
                    ProgressManager.closeProgressDialog();
                    waitingForResult = false;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scanned bitmap is recycled to free its pixel memory, then the reference is dropped.
        if ((cardBitmap != null) && (!cardBitmap.isRecycled())) {
            cardBitmap.recycle();
            cardBitmap = null;
        }
        System.gc();
    }
}
