/*
 * Collects the settlement account for merchant entry: a camera photo of the account opening
 * license, the account holder name and number, and an opening bank picked from a list. The bank
 * list is fetched on creation and handed to BankSearchActivity, whose pick comes back through
 * onActivityResult. Each new photo is uploaded at once. checkState and the handler messages let
 * Next step wait for a running upload, submit after a finished one, or upload again after a failed
 * one. A successful submit opens BusinessLicenseAuthenticateActivity with the returned shop id and
 * closes the earlier entry screens.
 */
package com.fenvetix.qcodeapp.module.merchantentry.controllers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.permission.PermissionUtil;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.ActivityStack;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.merchantentry.net.FileUploadApi;
import com.fenvetix.qcodeapp.module.merchantentry.net.MerchantApi;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.BankListBean;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.BankListsBean;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.FileBean;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.ShopBean;
import com.fenvetix.qcodeapp.module.merchantentry.views.AccountOpeningLicenseView;
import com.fenvetix.qcodeapp.net.ResponseCallback;
import com.fenvetix.qcodeapp.net.NetResponse;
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

import java.util.ArrayList;
import java.util.List;

public class AccountOpeningLicenseActivity extends BaseActivity implements AccountOpeningLicenseView.ClickHandler {

    /**
     * Bank list from the last successful query. It is null until then, and a null or empty list
     * makes the bank button query again.
     */
    private List<BankListsBean> list;
    private String id;
    private String firstMerchantEntry;
    private String revise;
    private String accountName;
    private String accountNo;
    private String idCardNo;
    private String idCardExpire;
    private String idCardFrontName;
    private String idCardBackName;
    private final String emptyString = "";
    /**
     * Server file name returned by the latest successful license upload; it is sent with the
     * settlement account submit.
     */
    private String uploadedFileName;
    private String bankId;
    private Bitmap licenseBitmap;
    /**
     * Incremented for each new photo upload and used as that request's tag, so replies from an
     * older upload no longer equal the counter and are ignored; e.g. after a second photo the
     * counter is 2 and a late reply tagged 1 changes nothing.
     */
    private int uploadTag = 0;
    private MerchantApi shopService;
    private FileUploadApi uploadService;
    /**
     * Request code for the camera. The bank picker is started with the same value 1, so
     * onActivityResult tells the two apart by result code instead.
     */
    private final int cameraRequestCode = 1;
    private AccountOpeningLicenseView view;
    /**
     * Message codes: 20 reports that the current upload succeeded, 21 that it failed, and 40 that
     * Next step is waiting for it.
     */
    private final int checkSuccessCode = 20;
    private final int checkFailCode = 21;
    private final int checkStartCode = 40;
    // Upload state of the license photo: UN_CHECK, CHECK_SUCCESS or CHECK_FAIL
    private String checkState = "UN_CHECK";

    /**
     * Handles bank list replies; the request tag decides whether the picker opens afterwards
     * ("SHOW") or the list is only cached ("NOT_SHOW").
     */
    private final ResponseCallback queryBanksCallback = new TaggedJsonCallback() {

        @Override
        public void onTaggedSuccess(Object tag, Object result) {
            onBeanSuccess(tag, (CommonBean) result);
        }

        public void onBeanSuccess(Object tag, CommonBean result) {
            super.onTaggedSuccess(tag, result);
            if (result != null) {
                handleBankList(tag, result);
            }
        }

        @Override
        protected CommonBean parser(String jsonObject) {
            return JSONUtil.parseObject(jsonObject, BankListBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable cause) {
            super.onFailure(response, cause);
            ToastUtil.showToast(AccountOpeningLicenseActivity.this, R.string.network_connection_fail);
        }
    };

    /**
     * Serves both kinds of upload: integer tags come from photos just taken, and "re_upload" comes
     * from a retry started by Next step.
     */
    private final ResponseCallback uploadCallback = new TaggedJsonCallback() {
        @Override
        public void onTaggedSuccess(Object tag, Object result) {
            onBeanSuccess(tag, (CommonBean) result);
        }

        public void onBeanSuccess(Object tag, CommonBean result) {
            super.onTaggedSuccess(tag, result);
            if (result != null) {
                handleUploadResult(tag, result);
            }
        }

        @Override
        protected CommonBean parser(String jsonObject) {
            return JSONUtil.parseObject(jsonObject, FileBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable cause) {
            super.onFailure(response, cause);
            // The failed request's tag tells a retry apart from a photo upload.
            Object tag = response.getHttpRequest().tag();
            // A failed retry ends the wait at once by closing the progress dialog.
            if (tag.equals("re_upload")) {
                ToastUtil.showToast(AccountOpeningLicenseActivity.this, R.string.network_connection_fail);
                ProgressManager.closeProgressDialog();
            } else if (tag.equals(uploadTag)) {
                // For the current photo upload the toast only appears when Next step is waiting;
                // otherwise the failure is just recorded, and the next submit uploads again.
                if (checkPending) {
                    ToastUtil.showToast(AccountOpeningLicenseActivity.this, R.string.network_connection_fail);
                }
                checkState = "CHECK_FAIL";
                handler.sendEmptyMessage(checkFailCode);
            }
        }
    };

    private final ResponseCallback submitCallback = new JsonCallback<CommonBean>() {

        @Override
        public void onSuccess(CommonBean result) {
            super.onSuccess(result);
            if (result != null) {
                handleShopResult(result);
            }
        }

        @Override
        protected CommonBean parser(String jsonObject) {
            return JSONUtil.parseObject(jsonObject, ShopBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable cause) {
            super.onFailure(response, cause);
            ToastUtil.showToast(AccountOpeningLicenseActivity.this, R.string.network_connection_fail);
            ProgressManager.closeProgressDialog();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_opening_license);
        view = new AccountOpeningLicenseView(this, this);
        shopService = ModelProvider.getInstance().getMerchantEntryRequest();
        uploadService = ModelProvider.getInstance().getMerchantEntryModel();
        // Silent prefetch so that tapping the bank button can open the picker without waiting.
        shopService.queryBankList().setCallback(queryBanksCallback).setTag("NOT_SHOW").execute();
        init();
    }

    /**
     * Copies the data from earlier entry steps out of the launching intent; accountName is
     * replaced by the view's value on submit.
     */
    private void init() {
        firstMerchantEntry = getIntent().getStringExtra("first_merchant_entry");
        accountName = getIntent().getStringExtra("accountName");
        idCardNo = getIntent().getStringExtra("idcard");
        idCardFrontName = getIntent().getStringExtra("idCardFrontUpName");
        idCardBackName = getIntent().getStringExtra("idCardBackUpName");
        id = getIntent().getStringExtra("id");
        revise = getIntent().getStringExtra("revise");
        idCardExpire = getIntent().getStringExtra("idcardExpire");
    }

    @Override
    public void onClick(View v) {
        // AntiShake.check filters repeated taps on the same view.
        if (AntiShake.check(v.getId())) {
            switch (v.getId()) {
                case R.id.activity_account_opening_license_pic:
                    requestCameraPermission(1);
                    break;
                case R.id.activity_account_opening_license_choose_bank:
                    if (list != null && list.size() > 0) {
                        Intent intent = new Intent();
                        intent.setClass(this, BankSearchActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("bank_list", (ArrayList<? extends Parcelable>) list);
                        intent.putExtra("bank_list", bundle);
                        startActivityForResult(intent, 1);
                    } else {
                        shopService.queryBankList().setCallback(queryBanksCallback).setTag("SHOW").execute();
                    }
                    break;

                case R.id.activity_account_opening_license_next_step:
                    checkAndSubmit();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The camera opens only when both the platform permission and CheckUtil's check pass. Without
     * the permission a request is made with the given code, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestCameraPermission(int code) {
        if (PermissionUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            if (CheckUtil.getInstance().checkCameraPermission(this)) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraRequestCode);
            }
        } else {
            PermissionUtil.requestPermissions(this,
                    getString(R.string.face_authenticate_camera_permission),
                    code, new String[]{Manifest.permission.CAMERA});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches because requestCameraPermission is called with 1, the same value as
            // cameraRequestCode.
            case cameraRequestCode:
                // An interrupted request gives empty arrays and is ignored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
                } else if (permissions.length > 0) {
                    CheckUtil.getInstance()
                            .checkUserBanPermission(this, permissions[0]);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera returns RESULT_OK, while the bank picker returns 110. Both were started with
        // request code 1.
        if (RESULT_OK == resultCode) {
            if (cameraRequestCode == requestCode) {
                // ACTION_IMAGE_CAPTURE without an output URI returns a thumbnail bitmap under the
                // "data" extra.
                Bundle extras = data.getExtras();
                // A new photo resets the state to UN_CHECK so that a Next step tap waits for this
                // upload instead of reusing the previous photo's result.
                checkState = "UN_CHECK";
                licenseBitmap = (Bitmap) extras.get("data");
                view.showReShotTips();
                view.showPic(licenseBitmap);
                view.showAuthenticateInfo();
                view.showNextStepTips();
                // The prefix increment makes this upload's tag equal the counter's new value,
                // which handleUploadResult compares against.
                uploadService.uploadFile("OPEN_LISENCE",
                        ReCepCodeUtils.getUUID(),
                        FileUtils.compressImage(licenseBitmap),
                        "upload",
                        getString(R.string.file_upload_desc_open_license)).setCallback(uploadCallback).setTag(++uploadTag).execute();
            }
        } else if (110 == resultCode) {
            bankId = data.getStringExtra("bank_id");
            view.hideChooseTips();
            view.setOpeningBank(data.getStringExtra("bank_name"));
        }
    }

    /**
     * "000000" is the success code, and any other code shows the server message. A parsed list
     * that is null or empty gives a query-failure toast. The picker opens only for requests not
     * tagged "NOT_SHOW".
     */
    private void handleBankList(Object tag, CommonBean result) {
        String retCode = result.getRetCode();
        ProgressManager.closeProgressDialog();
        if ("000000".equals(retCode)) {
            list = JSON.parseArray(((BankListBean) result.getBean()).getItems(), BankListsBean.class);
            if (list != null && list.size() >= 1) {
                if (tag != null && !tag.equals("NOT_SHOW")) {
                    Intent intent = new Intent();
                    intent.setClass(this, BankSearchActivity.class);
                    // BankSearchActivity reads the list from a bundle extra
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("bank_list", (ArrayList<? extends Parcelable>) list);
                    intent.putExtra("bank_list", bundle);
                    // Started with request code 1, and its reply is recognised by result code 110.
                    startActivityForResult(intent, cameraRequestCode);
                }
            } else {
                ToastUtil.showToast(this, getString(R.string.activity_account_opening_license_query_opening_fail));
            }
        } else {
            DialogManager.showKnowDialog(this, result.getRetMsg());
        }
    }

    /**
     * A photo upload's result only counts if its tag still equals uploadTag, and it reaches the
     * submit path through a handler message. A retry's result goes straight back into
     * checkAndSubmit.
     */
    private void handleUploadResult(Object tag, CommonBean result) {
        if (tag.equals(uploadTag)) {
            if ("000000".equals(result.getRetCode())) {
                uploadedFileName = ((FileBean) result.getBean()).getFileName();
                checkState = "CHECK_SUCCESS";
                handler.sendEmptyMessage(checkSuccessCode);
            } else {
                checkState = "CHECK_FAIL";
                if (checkPending) {
                    DialogManager.showKnowDialog(this, result.getRetMsg());
                }
                handler.sendEmptyMessage(checkFailCode);
            }
        } else if (tag.equals("re_upload")) {
            if ("000000".equals(result.getRetCode())) {
                uploadedFileName = ((FileBean) result.getBean()).getFileName();
                checkState = "CHECK_SUCCESS";
                // The state is now CHECK_SUCCESS, so this second pass re-validates the inputs and
                // submits directly.
                checkAndSubmit();
            } else {
                DialogManager.showKnowDialog(this, result.getRetMsg());
                checkState = "CHECK_FAIL";
                ProgressManager.closeProgressDialog();
            }
        }
    }

    /**
     * On success it passes the new shop id and the first-entry flag on to the business license
     * step. On failure it stays here and shows the server message.
     */
    private void handleShopResult(CommonBean result) {
        ProgressManager.closeProgressDialog();
        if ("000000".equals(result.getRetCode())) {
            ShopBean bean = (ShopBean) result.getBean();
            Intent intent = new Intent();
            intent.putExtra("id", bean.getId());
            intent.putExtra("first_merchant_entry", firstMerchantEntry);
            intent.setClass(this, BusinessLicenseAuthenticateActivity.class);
            ProgressManager.closeProgressDialog();
            // Closes the earlier entry screens so that back navigation skips them. In revise mode
            // an existing BusinessLicenseAuthenticateActivity is closed too, so only the newly
            // started one remains.
            ActivityStack.getInstance().finishActivitiesOfClass(PersonalIDCardAuthenticateActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(SettlementAccountChoiceActivity.class);
            if (StringUtils.isNotEmpty(revise)) {
                ActivityStack.getInstance().finishActivitiesOfClass(BusinessLicenseAuthenticateActivity.class);
            }
            startActivity(intent);
            finish();
        } else {
            DialogManager.showKnowDialog(this, result.getRetMsg());
        }
    }

    /**
     * Checks the photo, account name, account number and bank, in that order. The first failure
     * shows a toast and returns before the progress dialog opens.
     */
    private void checkAndSubmit() {
        if (licenseBitmap == null) {
            ToastUtil.showToast(this, getString(R.string.check_open_license_pic));
            return;
        }

        accountName = view.getAccountName();
        // Spaces typed as separators are removed, e.g. "6222 0200 1234" becomes "622202001234".
        accountNo = view.getAccountNum().replaceAll(" ", emptyString);
        String checkError = CheckUtil.getInstance().checkAccountName(this, accountName);
        if (StringUtils.isNotEmpty(checkError)) {
            ToastUtil.showToast(this, checkError);
            return;
        }

        checkError = CheckUtil.getInstance().checkAccountNo(this, accountNo);
        if (StringUtils.isNotEmpty(checkError)) {
            ToastUtil.showToast(this, checkError);
            return;
        }

        if (StringUtils.isEmpty(bankId)) {
            ToastUtil.showToast(this, getString(R.string.check_open_license_opening_bank));
            return;
        }
        ProgressManager.showProgressDialog(this);
        // UN_CHECK waits for the running upload, CHECK_SUCCESS submits with uploadedFileName, and
        // CHECK_FAIL uploads the same bitmap again under the "re_upload" tag.
        switch (checkState) {
            case "UN_CHECK":
                // Upload still running; submit once its result message arrives
                handler.sendEmptyMessage(checkStartCode);
                break;
            case "CHECK_SUCCESS":
                shopService.submitSettlementAccount(accountName, accountNo, "57",
                        idCardNo, idCardExpire, bankId, id, idCardFrontName,
                        idCardBackName, emptyString, uploadedFileName).setCallback(submitCallback).execute();
                break;
            case "CHECK_FAIL":
                uploadService.uploadFile("OPEN_LISENCE",
                        ReCepCodeUtils.getUUID(),
                        FileUtils.compressImage(licenseBitmap),
                        "upload",
                        getString(R.string.file_upload_desc_open_license)).setCallback(uploadCallback).setTag("re_upload").execute();
                break;
            default:
                ProgressManager.closeProgressDialog();
                break;
        }
    }

    /**
     * True while Next step waits for the current photo upload. It is set by the 40 message and
     * cleared when that upload's success or failure message is handled.
     */
    private boolean checkPending = false;

    /**
     * Success and failure messages are ignored unless a submit is waiting, so an upload that ends
     * before Next step only leaves its result in checkState.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == checkStartCode) {
            checkPending = true;
        } else {
            if (!checkPending) {
                return;
            }
            switch (msg.what) {
                case checkSuccessCode:
                    shopService.submitSettlementAccount(accountName, accountNo, "57", idCardNo, idCardExpire,
                            bankId, id, idCardFrontName, idCardBackName, emptyString,
                            uploadedFileName).setCallback(submitCallback).execute();
                    checkPending = false;
                    break;
                case checkFailCode:
                    ProgressManager.closeProgressDialog();
                    checkPending = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Recycles the photo bitmap so its pixel memory is freed when the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != licenseBitmap && !licenseBitmap.isRecycled()) {
            licenseBitmap.recycle();
            licenseBitmap = null;
        }
        System.gc();
    }
}
