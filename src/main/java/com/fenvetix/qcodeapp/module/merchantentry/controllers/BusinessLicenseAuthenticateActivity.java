/*
 * Drives the business-license step of merchant entry: the user photographs the license, looks up
 * the license number, then submits. Each photo starts an upload at once, tagged with an
 * incremented sequence number, and the outcome is recorded in checkState. commitLicense then
 * either sends the check at once, re-uploads with the "re_upload" tag, or, if the upload is still
 * pending, arms checkInProgress with a start message. In that last case handleMessage sends the
 * check, or closes the progress dialog, when the upload reply arrives. The query reply sets
 * verifyResult, and commitLicense requires it to be true. A successful check opens the result
 * screen and finishes this one.
 */
package com.fenvetix.qcodeapp.module.merchantentry.controllers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.permission.PermissionUtil;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.module.merchantentry.net.FileUploadApi;
import com.fenvetix.qcodeapp.module.merchantentry.net.MerchantApi;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.BusLicenseBean;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.FileBean;
import com.fenvetix.qcodeapp.module.merchantentry.views.BusinessLicenseAuthenticateView;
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
import com.fenvetix.qcodeapp.util.download.UpgradeService;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;

/**
 * 营业执照鉴权
 */
public class BusinessLicenseAuthenticateActivity extends BaseActivity implements BusinessLicenseAuthenticateView.ClickHandler {
    /**
     * 商户API交互
     */
    private MerchantApi merchantEntryApi;
    /**
     * 文件上传API交互
     */
    private FileUploadApi fileUploadApi;
    /**
     * Merchant record id read from the "id" extra; it is sent with the license query and check
     * requests and passed on to the settlement revision screen.
     */
    private String id;
    /**
     * Tag of the latest photo upload; onActivityResult increments it before each upload. E.g. two
     * shots give tags 1 and 2, so a late reply or failure tagged 1 equals neither uploadSeq nor
     * "re_upload" and is ignored.
     */
    private int uploadSeq = 0;
    private BusinessLicenseAuthenticateView licenseView;
    /**
     * Used both as the permission request code and as the camera request code, so
     * onRequestPermissionsResult and onActivityResult both recognise this same value.
     */
    private final int imageCaptureRequestCode = 1;
    /**
     * Camera thumbnail of the license; it stays null until a photo is taken, and commitLicense
     * refuses to submit while it is null.
     */
    private Bitmap licenseBitmap;
    /**
     * Message codes sent through handler: success and fail are sent when the current upload
     * finishes, and start is sent by commitLicense. handleMessage acts on success and fail only
     * after start has set checkInProgress.
     */
    private final int checkSuccessMessage = 20;
    private final int checkFailMessage = 21;
    private final int checkStartMessage = 40;
    /**
     * Taken from the query reply's BusLicenseBean; commitLicense blocks submission until it is
     * true and shows verifyMessage instead.
     */
    private boolean verifyResult = false;
    //定义校验标识，UN_CHECK，CHECK_SUCCESS，CHECK_FAIL三种，
    //包括拍完照上传后、手动点击上传后（同一张图）的校验状态
    private String checkState = "UN_CHECK"; //还没上传或者还没校验
    /**
     * Stored only when the query reports verifyResult false; commitLicense shows it as a toast in
     * that case.
     */
    private String verifyMessage;
    /**
     * File name returned by a successful upload; checkBusinessLicense submits it, so it is set
     * before checkState becomes CHECK_SUCCESS.
     */
    private String uploadedFileName;
    /**
     * Parses upload replies into FileBean and routes them by request tag: either the Integer
     * sequence tag of a photo upload or the "re_upload" tag from commitLicense.
     */
    private final ResponseCallback uploadCallback = new TaggedJsonCallback() {
        @Override
        public void onTaggedSuccess(Object tag, Object resultObj) {
            CommonBean rs = (CommonBean) resultObj;
            handleUploadSuccess(tag, rs);
        }

        /**
         * 处理上传文件返回的结果
         */
        public void handleUploadSuccess(Object tag, CommonBean rs) {
            // A null parsed bean is dropped here without changing checkState.
            super.onTaggedSuccess(tag, rs);
            if (rs != null) {
                onUploadResult(tag, rs);
            }
        }

        @Override
        protected CommonBean parser(String content) {
            return JSONUtil.parseObject(content, FileBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            super.onFailure(response, error);
            // The tag separates a retry from commitLicense, which only needs its progress dialog
            // closed, from the background upload of the current photo.
            Object tag = response.getHttpRequest().tag();
            if (tag.equals("re_upload")) {
                ToastUtil.showToast(BusinessLicenseAuthenticateActivity.this, R.string.network_connection_fail);
                ProgressManager.closeProgressDialog();
            } else if (tag.equals(uploadSeq)) {
                // A failed background upload is marked CHECK_FAIL so the next commit retries it.
                // The toast appears only if a commit is waiting, and the fail message then closes
                // that commit's progress dialog.
                if (BusinessLicenseAuthenticateActivity.this.checkInProgress) {
                    ToastUtil.showToast(BusinessLicenseAuthenticateActivity.this, R.string.network_connection_fail);
                }
                // 上传失败，关闭进度
                checkState = "CHECK_FAIL";
                handler.sendEmptyMessage(checkFailMessage);
            }
        }
    };
    /**
     * 营业执照鉴权
     */
    private final ResponseCallback checkCallback = new JsonCallback<CommonBean>() {
        // A non-null check reply goes to onSubmitResult; a network failure shows a toast and
        // closes the progress dialog that commitLicense opened.
        @Override
        public void onSuccess(CommonBean rs) {
            super.onSuccess(rs);
            if (rs != null) {
                onSubmitResult(rs);
            }
        }

        @Override
        protected CommonBean parser(String content) {
            return JSONUtil.parseObject(content, null);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            super.onFailure(response, error);
            ToastUtil.showToast(BusinessLicenseAuthenticateActivity.this, R.string.network_connection_fail);
            ProgressManager.closeProgressDialog();
        }
    };
    /**
     * 根据营业执照号码查询营业执照信息
     */
    private final ResponseCallback queryCallback = new JsonCallback<CommonBean>() {

        @Override
        public void onSuccess(CommonBean rs) {
            super.onSuccess(rs);
            if (rs != null) {
                onLicenseQueryResult(rs);
            }
        }

        @Override
        protected CommonBean parser(String content) {
            // The reply is parsed into BusLicenseBean because onLicenseQueryResult casts
            // rs.getBean() to that type.
            return JSONUtil.parseObject(content, BusLicenseBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            super.onFailure(response, error);
            ToastUtil.showToast(BusinessLicenseAuthenticateActivity.this, R.string.network_connection_fail);
            ProgressManager.closeProgressDialog();
        }
    };
    /**
     * Value of the "first_merchant_entry" extra; when it is non-empty, leaving this screen opens
     * MainActivity first, and it is forwarded to the next screens.
     */
    private String firstMerchantEntry;
    /**
     * 校验进度标志
     */
    private boolean checkInProgress = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_license_authenticate);

        startService(new Intent(this, UpgradeService.class));

        merchantEntryApi = ModelProvider.getInstance().getMerchantEntryRequest();
        fileUploadApi = ModelProvider.getInstance().getMerchantEntryModel();
        licenseView = new BusinessLicenseAuthenticateView(this, this);

        init();
    }

    private void init() {
        id = getIntent().getStringExtra("id");
        firstMerchantEntry = getIntent().getStringExtra("first_merchant_entry");
    }

    @Override
    public void onClick(View v) {
        if (!AntiShake.check(v.getId())) return;
        switch (v.getId()) {
            //拍照
            case R.id.activity_business_license_authenticate_pic:
                openCamera(imageCaptureRequestCode);
                break;
            //查询营业执照信息
            case R.id.activity_business_license_authenticate_query:
                String licenseNum = licenseView.getBusLicenseNum();
                // An empty license number stops before the progress dialog is shown; otherwise the
                // queryCallback handlers close that dialog.
                if (StringUtils.isEmpty(licenseNum)) {
                    ToastUtil.showToast(this, getString(R.string.check_open_business_license_num));
                } else {
                    ProgressManager.showProgressDialog(this);
                    merchantEntryApi.queryBusinessLicense(licenseNum, id).setCallback(queryCallback).execute();
                }
                break;
            //修改收款信息
            case R.id.activity_business_license_revise_settlement:
                goToReviseSettlement();
                break;
            //展示协议
            case R.id.activity_bus_license_client_protocol:
                showClientProtocol();
                break;
            case R.id.activity_bus_license_pay_protocol:
                showCooperateProtocol();
                break;
            //营业执照提交
            case R.id.activity_business_license_authenticate_commit:
                commitLicense();
                break;
        }
    }

    private void openCamera(int requestCode) {
        // The camera opens only if the platform permission is held and CheckUtil's camera check
        // also passes. Without the permission, it is requested with requestCode, and
        // onRequestPermissionsResult opens the camera once if the user grants it.
        if (PermissionUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            if (CheckUtil.getInstance().checkCameraPermission(this)) {
                //有权限执行方法
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, imageCaptureRequestCode);
            }
        } else {
            //请求权限
            PermissionUtil.requestPermissions(this,
                    getString(R.string.face_authenticate_camera_permission)
                    , requestCode, new String[]{Manifest.permission.CAMERA});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case imageCaptureRequestCode:
                // Only the first grant result is read, since CAMERA is the only permission
                // requested; on denial, CheckUtil receives the permission name.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户授权拍照权限，自动调用一次相机
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, imageCaptureRequestCode);
                } else if (permissions.length > 0) {
                    //用户未授权拍照权限
                    CheckUtil.getInstance().checkUserBanPermission(this, permissions[0]);
                }
                break;
            default:
        }
    }

    /**
     * 展示合作协议
     */
    private void showCooperateProtocol() {
        DialogManager.showH5AgreementDialog(this, "http://download.app.example/qcode/agreement/cooperate.html");
    }

    /**
     * 展示用户协议
     */
    private void showClientProtocol() {
        DialogManager.showH5AgreementDialog(this, "http://download.app.example/qcode/agreement/client.html");
    }

    /**
     * 修改结算账户
     */
    private void goToReviseSettlement() {
        Intent intent = new Intent();
        intent.setClass(BusinessLicenseAuthenticateActivity.this, PersonalIDCardAuthenticateActivity.class);
        //将id传到身份证信息界面
        intent.putExtra("id", id);
        // Fixed accountKind "57" and revise extras go along with id so
        // PersonalIDCardAuthenticateActivity opens in its revise mode.
        intent.putExtra("accountKind", "57");
        intent.putExtra("revise", "revise");
        // first_merchant_entry is read again from the intent; it is the same extra that init
        // stored.
        firstMerchantEntry = getIntent().getStringExtra("first_merchant_entry");
        intent.putExtra("first_merchant_entry", firstMerchantEntry);
        startActivity(intent);
    }

    /**
     * 校验参数,提交营业执照信息
     */
    private void commitLicense() {
        // Checks run in this order: photo taken, query result shown, verification passed, protocol
        // ticked. The first one that fails shows its message, and nothing is sent.
        if (licenseBitmap == null) {
            ToastUtil.showToast(this, getString(R.string.check_open_business_license_pic));
        } else if (!licenseView.isInfoShowing()) {
            ToastUtil.showToast(this, getString(R.string.check_open_business_license_query_info));
        } else if (!verifyResult) {
            ToastUtil.showToast(this, verifyMessage);
        } else if (!licenseView.isProtocolChecked()) {
            ToastUtil.showToast(this, getString(R.string.check_qCode_money_protocol));
        } else {
            ProgressManager.showProgressDialog(this);
            switch (checkState) {
                // Upload still pending: the start message arms checkInProgress, so the upload
                // reply, through handleMessage, either sends the check or closes the progress
                // dialog.
                case "UN_CHECK":
                    handler.sendEmptyMessage(checkStartMessage);
                    break;
                // Upload already succeeded, so the check is sent at once with the stored file
                // name.
                case "CHECK_SUCCESS":
                    merchantEntryApi.checkBusinessLicense(uploadedFileName, id).setCallback(checkCallback).execute();
                    break;
                // On success, onUploadResult sets CHECK_SUCCESS and calls commitLicense again,
                // which then takes the CHECK_SUCCESS branch.
                case "CHECK_FAIL":
                    //尝试再传一次图片
                    fileUploadApi.uploadFile("BUSINESS_LICENCE", ReCepCodeUtils.getUUID(), FileUtils.compressImage(licenseBitmap), "upload", getString(R.string.file_upload_desc_business_license)).
                            setCallback(uploadCallback).setTag("re_upload").execute();
                    break;
                // Any other state only closes the dialog that was just opened.
                default:
                    ProgressManager.closeProgressDialog();
                    break;
            }
        }
    }

    @Override
    protected void handleNavigationClick(int buttonType) {
        // Navigation button type 0 takes the same exit path as the back key.
        if (buttonType == 0) {
            exitOrGoHome();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exitOrGoHome();
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    private void exitOrGoHome() {
        // In the first-entry flow MainActivity is started before finishing, so the user lands on
        // home; otherwise the screen just finishes.
        if (StringUtils.isEmpty(firstMerchantEntry)) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(BusinessLicenseAuthenticateActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture for this request code is handled; the thumbnail comes from the
        // "data" extra.
        if (Activity.RESULT_OK == resultCode && imageCaptureRequestCode == requestCode) {
            licenseView.showQueryLayout();
            licenseView.showCommitTips();
            Bundle temp = data.getExtras();
            // A new photo resets checkState before its upload starts, so a commit made before the
            // reply waits for that reply instead of reusing the previous photo's file name.
            checkState = "UN_CHECK";
            licenseBitmap = null;
            licenseBitmap = (Bitmap) temp.get("data");
            licenseView.showReShotTips();
            licenseView.showBusPic(licenseBitmap);
            // The upload starts right after capture, tagged with the incremented uploadSeq, so it
            // can finish before the user submits.
            fileUploadApi.uploadFile("BUSINESS_LICENCE", ReCepCodeUtils.getUUID(), FileUtils.compressImage(licenseBitmap), "upload", getString(R.string.file_upload_desc_business_license)).
                    setCallback(uploadCallback).setTag(++uploadSeq).execute();
        }
    }

    private void onSubmitResult(CommonBean rs) {
        // The progress dialog is closed whatever the code. On "000000" the result screen opens
        // with first_merchant_entry and this screen finishes; any other code shows retMsg in a
        // dialog.
        ProgressManager.closeProgressDialog();
        if ("000000".equals(rs.getRetCode())) {
            ProgressManager.closeProgressDialog();
            Intent intent = new Intent();
            intent.putExtra("first_merchant_entry", firstMerchantEntry);
            intent.setClass(BusinessLicenseAuthenticateActivity.this, CompanyAuthenticateResultActivity.class);
            startActivity(intent);
            finish();
        } else {
            DialogManager.showKnowDialog(this, rs.getRetMsg());
        }
    }

    /**
     * 查询营业执照信息回调
     */
    private void onLicenseQueryResult(CommonBean rs) {
        //关闭进度条
        ProgressManager.closeProgressDialog();
        String retCode = rs.getRetCode();
        // "000000" hides the revise-settlement button and "050005" shows it. Both branches store
        // verifyResult, keep retMsg as the failure text when it is false, and display the returned
        // license info. Any other code hides the info layout, so commitLicense will refuse to
        // submit.
        if ("000000".equals(retCode)) {
            //隐藏收款信息修改按钮
            licenseView.hideReviseSettlement();
            verifyResult = ((BusLicenseBean) rs.getBean()).getVerifyResult();
            if (!verifyResult) {
                DialogManager.showKnowDialog(
                        this
                        , rs.getRetMsg());
                verifyMessage = rs.getRetMsg();
            }
            licenseView.showInfoLayout();
            licenseView.setBusLicenseInfo((BusLicenseBean) rs.getBean());
        } else if ("050005".equals(retCode)) {
            licenseView.showReviseSettlement();
            verifyResult = ((BusLicenseBean) rs.getBean()).getVerifyResult();
            //核验不通过
            if (!verifyResult) {
                DialogManager.showKnowDialog(this, rs.getRetMsg());
                verifyMessage = rs.getRetMsg();
            }
            licenseView.showInfoLayout();
            licenseView.setBusLicenseInfo((BusLicenseBean) rs.getBean());
        } else {
            licenseView.hideInfoLayout();
            licenseView.hideReviseSettlement();
            DialogManager.showKnowDialog(this, rs.getRetMsg());
        }
    }

    /**
     * 照片上传回调
     */
    private void onUploadResult(Object transaction, CommonBean rs) {
        // The Integer tag matches the boxed uploadSeq only for the newest photo's upload, so
        // replies for earlier photos fall through both branches.
        if (transaction.equals(uploadSeq)) {
            if ("000000".equals(rs.getRetCode())) {
                FileBean fileBean = (FileBean) rs.getBean();
                uploadedFileName = fileBean.getFileName();
                //上传成功
                checkState = "CHECK_SUCCESS";
                handler.sendEmptyMessage(checkSuccessMessage);
            } else {
                checkState = "CHECK_FAIL";
                //上传失败弹框
                if (checkInProgress) {
                    DialogManager.showKnowDialog(BusinessLicenseAuthenticateActivity.this, rs.getRetMsg());
                }
                //上传失败，关闭进度
                handler.sendEmptyMessage(checkFailMessage);
            }
        } else if (transaction.equals("re_upload")) {
            if ("000000".equals(rs.getRetCode())) {
                FileBean fileBean = (FileBean) rs.getBean();
                uploadedFileName = fileBean.getFileName();
                //上传成功
                checkState = "CHECK_SUCCESS";
                // commitLicense validates again and, with CHECK_SUCCESS now set, sends the check
                // request.
                commitLicense();
            } else {
                DialogManager.showKnowDialog(BusinessLicenseAuthenticateActivity.this, rs.getRetMsg());
                checkState = "CHECK_FAIL";
                ProgressManager.closeProgressDialog();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Start arms checkInProgress; success and fail are ignored until then, so an upload that
        // finishes before any commit only leaves checkState set. E.g. on a commit during an
        // upload, start arrives first, then success sends checkBusinessLicense and clears the
        // flag, so a later upload does not submit on its own.
        if (checkStartMessage == msg.what) {
            checkInProgress = true;
        } else if (checkInProgress) {
            switch (msg.what) {
                case checkSuccessMessage:
                    merchantEntryApi.checkBusinessLicense(uploadedFileName, id).setCallback(checkCallback).execute();
                    checkInProgress = false;
                    break;
                case checkFailMessage:
                    ProgressManager.closeProgressDialog();
                    checkInProgress = false;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled only if it is present and not already recycled.
        if (licenseBitmap != null && !licenseBitmap.isRecycled()) {
            licenseBitmap.recycle();
            licenseBitmap = null;
        }
        System.gc();
    }
}
