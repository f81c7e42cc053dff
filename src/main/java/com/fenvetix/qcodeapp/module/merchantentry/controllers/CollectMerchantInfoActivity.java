/*
 * Collects a merchant's entry data on one screen: invitation code, merchant name, mobile number
 * with SMS code, business scope from a server MCC list, a region resolved from the device
 * location, an address and an optional shop photo. Invitation code, merchant name and photo are
 * each checked or uploaded in the background as soon as they are entered. Each of them has a state
 * string and an incrementing request id, so only the newest response updates that state.
 * Submitting validates every field locally, then walks the remote checks in a fixed order: it
 * restarts a check tagged NO_TAG or waits on one in flight through handler messages, and each
 * success calls submitMerchantInfo again until all of them pass. The final chain verifies the SMS
 * code, submits the shop with the token that verification returns, and moves on to the settlement
 * account screen.
 */
package com.fenvetix.qcodeapp.module.merchantentry.controllers;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.permission.PermissionUtil;
import com.fenvetix.foundation.util.ImageUtils;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.SystemUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.ActivityStack;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.login.models.net.SmsCodeApi;
import com.fenvetix.qcodeapp.module.login.models.net.bean.CodeBean;
import com.fenvetix.qcodeapp.module.merchantentry.location.LocationHelper;
import com.fenvetix.qcodeapp.module.merchantentry.net.FileUploadApi;
import com.fenvetix.qcodeapp.module.merchantentry.net.MerchantApi;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.FileBean;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.LocationBean;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.MccBean;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.MccsBean;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.ShopBean;
import com.fenvetix.qcodeapp.module.merchantentry.views.CollectMerchantInfoView;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.RequestParams;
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
import com.fenvetix.qcodeapp.widget.DropUpPopWindow;

import java.util.List;

/**
 * Acts as its own location and view callback: LocationHelper reports province and city through
 * onLocationResult, and CollectMerchantInfoView reports field edits through the InfoHandler
 * methods below.
 */
public class CollectMerchantInfoActivity extends BaseActivity implements LocationHelper.LocationCallback, CollectMerchantInfoView.InfoHandler {
    private View parentView;
    private CollectMerchantInfoView infoView;
    private DropUpPopWindow photoPopWindow;
    private LocationHelper locationHelper;
    private FileUploadApi uploadApi;
    private MerchantApi merchantApi;
    private SmsCodeApi loginApi;
    /**
     * MCC entries from the last successful MCC response. The list is null until one arrives, and
     * it is used both for the scope popup and to resolve the chosen MCC id on submit.
     */
    private List<MccsBean> list;
    /**
     * Region codes from the region lookup. A field keeps its previous value when the response
     * leaves it empty, and submit rejects only the case where all three are empty.
     */
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Shop id from a successful submission, handed to the next screen as the extra named id.
     */
    private String id;

    private String invitationCode;
    private String merchantName;
    private String mobileNum;
    private String checkCode;
    /**
     * Server-side file name from the last successful photo upload, sent with the shop; it stays
     * null while no upload has succeeded.
     */
    private String photoFileName;

    /**
     * Bitmap currently shown as the shop picture. A non-null value makes the photo upload a step
     * of submit, and the bitmap is recycled in onDestroy.
     */
    private Bitmap photoBitmap;
    // 验证码业务唯一标识
    private String bizToken;

    /**
     * Per-field check states. Each is UN_CHECK after an edit or a new photo, CHECK_CHECKING while
     * a background check runs, then CHECK_SUCCESS or CHECK_FAIL from the response. The photo is
     * never set to CHECK_CHECKING; its upload runs while it stays UN_CHECK.
     */
    private String invitationState = "UN_CHECK";
    private String merNameState = "UN_CHECK";
    private String photoState = "UN_CHECK";
    /**
     * Each background check or upload is tagged with the pre-incremented counter, and a response
     * is acted on only while its tag still equals the counter. For example, if uploads tagged 1
     * and 2 are both in flight, the answer to 1 is ignored.
     */
    private int invitationRequestId = 0;
    private int merNameRequestId = 0;
    private int photoRequestId = 0;

    /**
     * Request codes for startActivityForResult and the permission requests, matched again in
     * onActivityResult and onRequestPermissionsResult.
     */
    private final int REQUEST_CAMERA = 110;
    private final int REQUEST_ALBUM = 111;
    private final int PERMISSION_WRITE = 120;
    private final int REQUEST_CAMERA_PERMISSION = 121;
    private final int REQUEST_LOCATION_PERMISSION = 122;

    /**
     * Responses carrying this tag resume or abort the waiting submit directly instead of going
     * through handler messages.
     */
    private final int NO_TAG = -1; // 点击提交触发的请求

    /**
     * Message codes sent to handler. handleMessage acts on the OK and FAIL codes only while a
     * submit is waiting, which MSG_CHECK_WAIT signals.
     */
    private final int MSG_SUBMIT_PHOTO_OK = 30;
    private final int MSG_PHOTO_FAIL = 31;
    private final int MSG_CHECK_WAIT = 40;

    private final int MSG_INVITATION_OK = 10;
    private final int MSG_INVITATION_FAIL = 11;

    private final int MSG_MER_NAME_OK = 20;
    private final int MSG_MER_NAME_FAIL = 21;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The three APIs are assigned before the MCC request below is sent. The list is fetched
        // with the tag NOT_SHOW so it is cached without opening the scope popup. Location starts
        // at once so the region can be filled without user action.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_collect_merchant_info);
        // The view receives this activity both as context and as its InfoHandler, so field edits
        // call back into the handler methods below.
        infoView = new CollectMerchantInfoView(this, this);
        merchantApi = ModelProvider.getInstance().getMerchantEntryRequest();
        loginApi = ModelProvider.getInstance().getLoginApi();
        uploadApi = ModelProvider.getInstance().getMerchantEntryModel();
        // view初始化
        initView();
        // 获取mcc数据以及默认获取区域
        merchantApi.requestMccList().setCallback(mccCallback).setTag("NOT_SHOW").execute();
        requestLocation();
    }

    @Override
    public void onClick(View v) {
        // Clicks for which AntiShake.check returns false are dropped before any branch runs.
        if (!AntiShake.check(v.getId())) return;
        switch (v.getId()) {
            // 拍照
            case R.id.activity_collect_merchant_info_photo:
                photoPopWindow.show(parentView);
                break;

            // 发送验证码
            case R.id.activity_collect_merchant_info_get_check_code:
                sendCheckCode();
                break;

            // 提交商户信息
            case R.id.activity_collect_merchant_info_btn:
                onSubmitClick();
                break;

            // 刷新定位
            case R.id.activity_collect_merchant_info_location_refresh:
                requestLocation();
                break;

            // 经营范围
            case R.id.activity_merchant_info_choose_operate_scope:
                hideKeyboard();
                // With no cached MCC list, the list is fetched again without the NOT_SHOW tag, so
                // handleMccResult may open the popup once it arrives. Otherwise the cached list is
                // shown at once.
                if (list == null || list.size() <= 0) {
                    merchantApi.requestMccList().setCallback(mccCallback).execute();
                } else {
                    infoView.showMccPopup(list);
                }
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendCheckCode() {
        // The number is stored in mobileNum so the later code check uses it. A non-empty message
        // from checkMobile means the number was rejected locally, and then no request is sent.
        mobileNum = infoView.getMobile();
        String toastMessage = CheckUtil.getInstance().checkMobile(this, mobileNum);
        if (StringUtils.isNotEmpty(toastMessage)) {
            ToastUtil.showToast(this, toastMessage);
        } else {
            ProgressManager.showProgressDialog(this);
            // The progress dialog opened above is closed in handleSendCodeResult or in the failure
            // path of sendCodeCallback. MER_REGIST is the same business type that requestCheck
            // receives later.
            loginApi.requestSmsCode(mobileNum, "MER_REGIST").setCallback(sendCodeCallback).execute();
        }
    }

    /**
     * 位置请求
     */
    private void requestLocation() {
        // All three permissions must be held. The first call creates the LocationHelper, and later
        // calls restart the existing one with start(). Otherwise the permissions are requested,
        // and onRequestPermissionsResult repeats the same create-or-start step.
        if (PermissionUtil.hasPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
            if (locationHelper != null) {
                locationHelper.start();
            } else
                locationHelper = new LocationHelper(this, this);
        } else {
            PermissionUtil.requestPermissions(this, getString(R.string.face_authenticate_location_permission), REQUEST_LOCATION_PERMISSION,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE});
        }
    }

    /**
     * 检查相机权限
     */
    private void checkCameraPermissionAndCapture() {
        // Both the runtime CAMERA grant and CheckUtil's own camera check must pass before the
        // camera opens. If only the second one fails, nothing is started here.
        if (PermissionUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            if (CheckUtil.getInstance().checkCameraPermission(this))
                capturePhoto();
        } else {
            PermissionUtil.requestPermissions(this, getString(R.string.face_authenticate_camera_permission), REQUEST_CAMERA_PERMISSION, new String[]{Manifest.permission.CAMERA});
        }
    }

    /**
     * 检查SD卡权限
     */
    private void checkStoragePermissionAndPick() {
        // The storage request reuses the camera permission rationale string; on a grant,
        // onRequestPermissionsResult opens the album.
        if (PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickPhotoFromAlbum();
        } else {
            PermissionUtil.requestPermissions(this, getString(R.string.face_authenticate_camera_permission), PERMISSION_WRITE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        parentView = findViewById(R.id.collect_merchant_info_parent);
        // Popup for choosing the photo source. Each option runs its permission check first and
        // then dismisses the popup.
        photoPopWindow = new DropUpPopWindow(this, R.layout.pop_merchant_photo) {
            @Override
            protected void ViewInit(View view) {
                TextView album = (TextView) view.findViewById(R.id.pop_merchant_photo_album);
                TextView camera = (TextView) view.findViewById(R.id.pop_merchant_photo_camera);
                TextView cancel = (TextView) view.findViewById(R.id.pop_merchant_photo_cancel);
                album.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkStoragePermissionAndPick();
                        dismiss();
                    }
                });
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkCameraPermissionAndCapture();
                        dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        };
        // 0x000000 has a zero alpha byte, so the popup background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x000000);
        photoPopWindow.setBackgroundDrawable(cd);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is inspected. For the location request, which asks for three
        // permissions, the coarse location grant at index 0 alone decides whether location starts.
        // On a denial, the first permission name goes to checkUserBanPermission.
        switch (requestCode) {
            case PERMISSION_WRITE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 存储权限获取成功，打开相册
                    pickPhotoFromAlbum();
                } else if (permissions.length > 0) {
                    CheckUtil.getInstance().checkUserBanPermission(this, permissions[0]);
                }
                break;

            case REQUEST_CAMERA_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 相机权限获取成功，拍照
                    capturePhoto();
                } else if (permissions.length > 0) {
                    CheckUtil.getInstance().checkUserBanPermission(this, permissions[0]);
                }
                break;

            case REQUEST_LOCATION_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 位置权限获取成功，进行定位获取
                    if (locationHelper != null) {
                        locationHelper.start();
                    } else
                        locationHelper = new LocationHelper(this, this);
                } else if (permissions.length > 0) {
                    CheckUtil.getInstance().checkUserBanPermission(this, permissions[0]);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, and results that are not RESULT_OK, are ignored.
        switch (requestCode) {
            case REQUEST_CAMERA: // 拍照
                if (Activity.RESULT_OK == resultCode) {
                    // Without an output URI, the camera returns only a small bitmap in the data
                    // extra, and that bitmap is what gets shown and uploaded here.
                    Bundle extras = data.getExtras();
                    // The state is reset before the upload starts. A submit that arrives during
                    // the upload therefore sees UN_CHECK and waits for MSG_SUBMIT_PHOTO_OK or
                    // MSG_PHOTO_FAIL.
                    photoState = "UN_CHECK";
                    photoBitmap = (Bitmap) extras.get("data");
                    infoView.setShopPic(photoBitmap);

                    // Pre-incrementing the counter makes any upload still in flight stale, so only
                    // this upload's response changes photoState.
                    uploadApi.uploadFile("MERCHANT_PHOTO", ReCepCodeUtils.getUUID(), FileUtils.compressImage(photoBitmap), "upload",
                            getString(R.string.file_upload_desc_merchant_photo)).setCallback(photoUploadCallback).setTag(++photoRequestId).execute();
                }
                break;

            case REQUEST_ALBUM: // 从相册选择
                if (Activity.RESULT_OK == resultCode) {
                    // Path resolution is chosen per device. The direct path reader is used when
                    // SystemUtils prefers it, the document-aware reader above API 19, and a plain
                    // URI query otherwise; API 19 itself takes the plain query branch.
                    if (SystemUtils.prefersDirectImagePath(this)) {
                        pickFromIntent(data);
                    } else if (Build.VERSION.SDK_INT > 19) {
                        pickFromKitKatIntent(data);
                    } else {
                        pickFromIntentLegacy(data);
                    }
                }
                break;
        }
    }

    /**
     * 相册选取
     */
    private void pickPhotoFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // 只选择图片
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 相机拍摄
     */
    private void capturePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 点击提交事件
     */
    private void onSubmitClick() {
        submitMerchantInfo();
    }

    /**
     * 商户名称输入校验
     *
     * @param merchantName
     */
    @Override
    public void onMerchantNameChanged(String merchantName) {
        // Only a name that passes the local check is sent to the server. A name that fails it
        // keeps the state set by the last edit and shows nothing, unlike the invitation code.
        String toastMessage = CheckUtil.getInstance().checkMerName(this, merchantName);
        if (StringUtils.isEmpty(toastMessage)) {
            merNameState = "CHECK_CHECKING";
            // Tagging with a fresh counter value makes any earlier name check stale.
            merchantApi.checkMerchantName(merchantName).setCallback(merNameCallback).setTag(++merNameRequestId).execute();
        }
    }

    /**
     * 商户名称onTextChanged
     */
    @Override
    public void onMerchantNameTextChanged() {
        // Any edit invalidates an earlier result, so submit has to check the name again.
        merNameState = "UN_CHECK";
    }

    /**
     * 邀请码onTextChanged
     */
    @Override
    public void onInvitationCodeTextChanged() {
        // Same reset for the invitation code, so a success for an older code is not reused by
        // submit.
        invitationState = "UN_CHECK";
    }

    /**
     * 邀请码输入校验
     *
     * @param invitationCode
     */
    @Override
    public void onInvitationCodeChanged(String invitationCode) {
        // 检测邀请码
        String toastMessage = CheckUtil.getInstance().checkInvitation(this, invitationCode);
        // When the local check fails, a fixed toast is shown instead of the checker's own message,
        // and the state stays as the last edit left it.
        if (StringUtils.isEmpty(toastMessage)) {
            invitationState = "CHECK_CHECKING";
            merchantApi.checkInvitationCode(invitationCode).setCallback(invitationCallback).setTag(++invitationRequestId).execute();
        } else {
            ToastUtil.showToast(this, getString(R.string.check_merchant_base_info_invitation));
        }
    }

    /**
     * A response to the latest background check updates the state and posts an OK or FAIL message
     * for a waiting submit. A response to a check started by submit (NO_TAG) continues the submit
     * directly, or ends it by closing the progress dialog. Any other tag belongs to a superseded
     * check and is ignored. The return code 000000 marks success here as in every handler of this
     * class.
     */
    private void handleInvitationResult(Object tag, CommonBean commonBean) {
        if (tag.equals(invitationRequestId)) {
            String retCode = commonBean.getRetCode();
            if ("000000".equals(retCode)) {
                // code检测成功
                infoView.hideInvitationCodeError();
                invitationState = "CHECK_SUCCESS";
                handler.sendEmptyMessage(MSG_INVITATION_OK);
            } else {
                infoView.showInvitationCodeError();
                invitationState = "CHECK_FAIL";
                handler.sendEmptyMessage(MSG_INVITATION_FAIL);
                DialogManager.showKnowDialog(this, commonBean.getRetMsg());
            }
        } else if (tag.equals(NO_TAG)) {
            String retCode = commonBean.getRetCode();
            if ("000000".equals(retCode)) {
                // code检测成功
                infoView.hideInvitationCodeError();
                invitationState = "CHECK_SUCCESS";
                // Re-entering submitMerchantInfo reruns the local checks, then moves on to the
                // merchant name, since the invitation state is now CHECK_SUCCESS.
                submitMerchantInfo();
            } else {
                infoView.showInvitationCodeError();
                DialogManager.showKnowDialog(this, commonBean.getRetMsg());
                invitationState = "CHECK_FAIL";
                ProgressManager.closeProgressDialog();
            }
        }
    }

    /**
     * Mirrors handleInvitationResult for the merchant name, except that a rejected name is also
     * cleared from the input.
     */
    private void handleMerNameResult(Object tag, CommonBean commonBean) {
        if (tag.equals(merNameRequestId)) {
            String retCode = commonBean.getRetCode();
            if ("000000".equals(retCode)) {
                // merName检测成功
                merNameState = "CHECK_SUCCESS";
                handler.sendEmptyMessage(MSG_MER_NAME_OK);
            } else {
                merNameState = "CHECK_FAIL";
                infoView.clearMerchantName();
                handler.sendEmptyMessage(MSG_MER_NAME_FAIL);
                DialogManager.showKnowDialog(this, commonBean.getRetMsg());
            }
        } else if (tag.equals(NO_TAG)) {
            String retCode = commonBean.getRetCode();
            if ("000000".equals(retCode)) {
                // merName检测成功
                merNameState = "CHECK_SUCCESS";
                submitMerchantInfo();
            } else {
                DialogManager.showKnowDialog(this, commonBean.getRetMsg());
                merNameState = "CHECK_FAIL";
                infoView.clearMerchantName();
                ProgressManager.closeProgressDialog();
            }
        }
    }

    /**
     * 发送验证码回调操作
     *
     * @param commonBean
     */
    private void handleSendCodeResult(CommonBean commonBean) {
        // The dialog is closed first because both outcomes end the send. On success, the btoken
        // from the response is kept in bizToken for requestCheck; bizToken stays null until a send
        // succeeds.
        String respCode = commonBean.getRetCode();
        ProgressManager.closeProgressDialog();
        if ("000000".equals(respCode)) {
            infoView.showToast(getString(R.string.toast_message_send));
            infoView.resetCheckCodeButton();

            CodeBean codeBean = (CodeBean) commonBean.getBean();
            bizToken = codeBean.getBtoken();
        } else {
            infoView.showToast(commonBean.getRetMsg());
        }
    }

    /***
     * 商户进件提交回调
     *
     * @param commonBean
     */
    private void handleSubmitResult(CommonBean commonBean) {
        // On success, the returned shop id is stored before openNextActivity reads it. Any
        // MerchantEntryActivity instances on the stack are finished, and this screen closes too,
        // so back navigation returns past both.
        if ("000000".equals(commonBean.getRetCode())) {
            ShopBean shopBean = (ShopBean) commonBean.getBean();
            id = shopBean.getId();
            ProgressManager.closeProgressDialog();
            openNextActivity(SettlementAccountChoiceActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(MerchantEntryActivity.class);
            finish();
        } else {
            DialogManager.showKnowDialog(this, commonBean.getRetMsg());
            ProgressManager.closeProgressDialog();
        }
    }

    /**
     * 注册回调
     *
     * @param commonBean
     */
    private void handleRegisterResult(CommonBean commonBean) {
        // A successful SMS code check returns its own btoken, and that token goes to submitShop
        // rather than bizToken from the send step. The MCC id is resolved by the view from the
        // cached list. photoFileName is null when no photo was uploaded.
        if ("000000".equals(commonBean.getRetCode())) {
            CodeBean codeBean = (CodeBean) commonBean.getBean();
            merchantApi.submitShop(invitationCode, merchantName, infoView.getMccId(list), mobileNum, codeBean.getBtoken(), province, city, district, address, photoFileName).setCallback(submitCallback).execute();
        } else {
            DialogManager.showKnowDialog(this, commonBean.getRetMsg());
            ProgressManager.closeProgressDialog();
        }
    }

    /**
     * 商户信息提交
     */
    private void submitMerchantInfo() {
        // 邀请码
        invitationCode = infoView.getInvitationCode();
        // Local checks run in field order and stop at the first failure, showing its message. No
        // dialog has been opened yet at this point, so returning needs no cleanup.
        String errorMessage = CheckUtil.getInstance().checkInvitation(this, invitationCode);
        if (StringUtils.isNotEmpty(errorMessage)) {
            infoView.showToast(errorMessage);
            return;
        }
        // 商户名称
        merchantName = infoView.getMerchantName();
        errorMessage = CheckUtil.getInstance().checkMerName(this, merchantName);
        if (StringUtils.isNotEmpty(errorMessage)) {
            infoView.showToast(errorMessage);
            return;
        }
        //手机号码
        mobileNum = infoView.getMobile();
        errorMessage = CheckUtil.getInstance().checkMobile(this, mobileNum);
        if (StringUtils.isNotEmpty(errorMessage)) {
            infoView.showToast(errorMessage);
            return;
        }
        // 验证码
        checkCode = infoView.getCheckCode();
        errorMessage = CheckUtil.getInstance().checkCheckCode(this, checkCode);
        if (StringUtils.isNotEmpty(errorMessage)) {
            infoView.showToast(errorMessage);
            return;
        }
        // 经营范围
        if (StringUtils.isEmpty(infoView.getOperateScope())) {
            infoView.showToast(getString(R.string.check_merchant_base_info_mcc));
            return;
        }
        // 地区
        if (StringUtils.isEmpty(province) && StringUtils.isEmpty(city) && StringUtils.isEmpty(district)) {
            infoView.showToast(getString(R.string.check_merchant_base_info_location));
            return;
        }
        // 详细住址
        address = infoView.getAddress();
        errorMessage = CheckUtil.getInstance().checkAddress(this, address);
        if (StringUtils.isNotEmpty(errorMessage)) {
            infoView.showToast(errorMessage);
            return;
        }

        // The dialog opened here is closed by whichever step ends the submit: the default photo
        // branch below, a NO_TAG response or failure, handleMessage on a FAIL message, or the
        // register and submit callbacks.
        ProgressManager.showProgressDialog(this);

        // 以下为联网检测所有输入框是否全部检测通过，以及核心业务的执行
        if (StringUtils.isNotEmpty(invitationCode) && !invitationState.equals("CHECK_SUCCESS")) {
            if (invitationState.equals("CHECK_CHECKING"))
                handler.sendEmptyMessage(MSG_CHECK_WAIT);
            else {
                merchantApi.checkInvitationCode(invitationCode).setCallback(invitationCallback).setTag(NO_TAG).execute();
            }
        } else if (!merNameState.equals("CHECK_SUCCESS")) {
            if (merNameState.equals("CHECK_CHECKING"))
                handler.sendEmptyMessage(MSG_CHECK_WAIT);
            else {
                merchantApi.checkMerchantName(merchantName).setCallback(merNameCallback).setTag(NO_TAG).execute();
            }
        } else {
            // With no photo, the upload step is skipped and the SMS code is verified straight
            // away.
            if (photoBitmap == null) {
                loginApi.requestCheck(bizToken, checkCode, mobileNum, "MER_REGIST").setCallback(registerCallback).execute();
            } else {
                // photoState is never CHECK_CHECKING, so UN_CHECK here means the upload started
                // when the photo was chosen has not answered yet. The default branch just ends the
                // submit.
                switch (photoState) {
                    case "CHECK_SUCCESS":
                        loginApi.requestCheck(bizToken, checkCode, mobileNum, "MER_REGIST").setCallback(registerCallback).execute();
                        break;

                    case "CHECK_FAIL":
                        // A failed upload is retried with NO_TAG and a new UUID, and its handler
                        // resumes submit on success.
                        uploadApi.uploadFile("MERCHANT_PHOTO", ReCepCodeUtils.getUUID(), FileUtils.compressImage(photoBitmap), "upload",
                                getString(R.string.file_upload_desc_merchant_photo)).setCallback(photoUploadCallback).setTag(NO_TAG).execute();
                        break;

                    case "UN_CHECK":
                        handler.sendEmptyMessage(MSG_CHECK_WAIT);
                        break;

                    default:
                        ProgressManager.closeProgressDialog();
                }
            }
        }
    }

    /**
     * True while a submit waits on a background check or upload, and set by MSG_CHECK_WAIT. It
     * also gates the network failure toasts and the upload error dialog of background requests, so
     * those stay silent when no submit is waiting.
     */
    private boolean showErrorToast = false;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // OK messages clear the flag before resuming the submit; if it has to wait again on the
        // next field, MSG_CHECK_WAIT sets it again. Every FAIL message, and the photo success that
        // moves on to the code check, clears it.
        if (msg.what == MSG_CHECK_WAIT) showErrorToast = true;
        else if (showErrorToast) {
            // Outside a waiting submit these messages are dropped, because the background results
            // are already recorded in the state fields.
            switch (msg.what) {
                // Resuming through submitMerchantInfo reruns local validation, then picks the next
                // pending remote step.
                case MSG_INVITATION_OK:
                    showErrorToast = false;
                    submitMerchantInfo();
                    break;

                case MSG_INVITATION_FAIL:
                    ProgressManager.closeProgressDialog();
                    showErrorToast = false;
                    break;

                case MSG_MER_NAME_OK:
                    showErrorToast = false;
                    submitMerchantInfo();
                    break;

                case MSG_MER_NAME_FAIL:
                    ProgressManager.closeProgressDialog();
                    showErrorToast = false;
                    break;

                case MSG_SUBMIT_PHOTO_OK:
                    // Once the field checks have passed, the photo was the last pending step, so
                    // the SMS code is verified directly without running the field checks again.
                    if ((StringUtils.isEmpty(invitationCode) || invitationState.equals("CHECK_SUCCESS"))
                            && merNameState.equals("CHECK_SUCCESS")) {
                        loginApi.requestCheck(bizToken, checkCode, mobileNum, "MER_REGIST").setCallback(registerCallback).execute();
                        showErrorToast = false;
                    }
                    // When either field check has not succeeded, the flag stays set and no request
                    // is sent here.
                    break;

                case MSG_PHOTO_FAIL:
                    ProgressManager.closeProgressDialog();
                    showErrorToast = false;
                    break;
            }
        }
    }

    /**
     * No bean class is passed, because handleInvitationResult reads only the return code and the
     * message.
     */
    private ResponseCallback<CommonBean> invitationCallback = new TaggedJsonCallback<CommonBean>() {

        @Override
        protected CommonBean parser(String result) {
            return JSONUtil.parseObject(result, null);
        }

        @Override
        public void onTaggedSuccess(Object tag, CommonBean resp) {
            super.onTaggedSuccess(tag, resp);
            // A null parse result is ignored.
            if (resp == null) {
                return;
            }

            handleInvitationResult(tag, resp);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            super.onFailure(response, error);

            // Failures are routed by the same tags as successes. NO_TAG ends the waiting submit
            // with a toast. The current counter marks the field failed and notifies a waiting
            // submit. Stale tags are ignored.
            Object tag = response.getHttpRequest().tag();
            if (tag.equals(NO_TAG)) {
                ToastUtil.showToast(CollectMerchantInfoActivity.this, R.string.network_connection_fail);
                ProgressManager.closeProgressDialog();
            } else if (tag.equals(invitationRequestId)) {
                if (showErrorToast)
                    ToastUtil.showToast(CollectMerchantInfoActivity.this, R.string.network_connection_fail);
                invitationState = "CHECK_FAIL";
                handler.sendEmptyMessage(MSG_INVITATION_FAIL);
            }
        }
    };

    /**
     * Same tag routing as invitationCallback, applied to merchant name checks.
     */
    private ResponseCallback<CommonBean> merNameCallback = new TaggedJsonCallback<CommonBean>() {

        @Override
        protected CommonBean parser(String result) {
            return JSONUtil.parseObject(result, null);
        }

        @Override
        public void onTaggedSuccess(Object tag, CommonBean resp) {
            super.onTaggedSuccess(tag, resp);
            if (resp == null)
                return;

            handleMerNameResult(tag, resp);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            super.onFailure(response, error);

            Object tag = response.getHttpRequest().tag();
            if (tag.equals(NO_TAG)) {
                ToastUtil.showToast(CollectMerchantInfoActivity.this, R.string.network_connection_fail);
                ProgressManager.closeProgressDialog();
            } else if (tag.equals(merNameRequestId)) {
                if (showErrorToast)
                    ToastUtil.showToast(CollectMerchantInfoActivity.this, R.string.network_connection_fail);
                merNameState = "CHECK_FAIL";
                handler.sendEmptyMessage(MSG_MER_NAME_FAIL);
            }
        }
    };

    /**
     * Receives both the NOT_SHOW preload and the on-demand fetches. Failures are left to the base
     * class, so a failed preload leaves list null, and the scope button then requests the list
     * again.
     */
    private ResponseCallback<CommonBean> mccCallback = new TaggedJsonCallback<CommonBean>() {

        @Override
        protected CommonBean parser(String result) {
            return JSONUtil.parseObject(result, MccBean.class);
        }

        @Override
        public void onTaggedSuccess(Object tag, CommonBean resp) {
            super.onTaggedSuccess(tag, resp);
            if (resp == null)
                return;

            handleMccResult(tag, resp);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            super.onFailure(response, error);
        }
    };

    /**
     * Answers the region lookup sent from onLocationResult; both the success and failure paths
     * close the progress dialog opened there.
     */
    private ResponseCallback<CommonBean> locationCallback = new JsonCallback<CommonBean>() {

        @Override
        protected CommonBean parser(String result) {
            return JSONUtil.parseObject(result, LocationBean.class);
        }

        @Override
        public void onSuccess(CommonBean resp) {
            super.onSuccess(resp);
            handleLocationResult(resp);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            ProgressManager.closeProgressDialog();
            super.onFailure(response, error);
            ToastUtil.showToast(CollectMerchantInfoActivity.this, R.string.network_connection_fail);
        }

    };

    /**
     * Parses into CodeBean so handleSendCodeResult can read the btoken.
     */
    private ResponseCallback<CommonBean> sendCodeCallback = new JsonCallback<CommonBean>() {

        @Override
        protected CommonBean parser(String result) {
            return JSONUtil.parseObject(result, CodeBean.class);
        }

        @Override
        public void onSuccess(CommonBean resp) {
            super.onSuccess(resp);
            if (resp == null)
                return;

            handleSendCodeResult(resp);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            super.onFailure(response, error);
            ProgressManager.closeProgressDialog();
            ToastUtil.showToast(CollectMerchantInfoActivity.this, R.string.network_connection_fail);
        }
    };

    /**
     * Answers requestCheck, the SMS code verification, whose CodeBean carries the token for
     * submitShop. A failure only closes the dialog, without a toast.
     */
    private ResponseCallback<CommonBean> registerCallback = new JsonCallback<CommonBean>() {

        @Override
        protected CommonBean parser(String result) {
            return JSONUtil.parseObject(result, CodeBean.class);
        }

        @Override
        public void onSuccess(CommonBean resp) {
            super.onSuccess(resp);
            if (resp == null)
                return;

            handleRegisterResult(resp);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            super.onFailure(response, error);
            ProgressManager.closeProgressDialog();
        }

    };

    /**
     * Answers submitShop; the ShopBean holds the new shop id.
     */
    private ResponseCallback<CommonBean> submitCallback = new JsonCallback<CommonBean>() {
        @Override
        protected CommonBean parser(String result) {
            return JSONUtil.parseObject(result, ShopBean.class);
        }

        @Override
        public void onSuccess(CommonBean resp) {
            super.onSuccess(resp);
            if (resp == null)
                return;

            handleSubmitResult(resp);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            super.onFailure(response, error);

            ToastUtil.showToast(CollectMerchantInfoActivity.this, R.string.network_connection_fail);
            ProgressManager.closeProgressDialog();
        }
    };

    /**
     * Same tag routing as the field checks; the FileBean carries the stored file name.
     */
    private ResponseCallback<CommonBean> photoUploadCallback = new TaggedJsonCallback<CommonBean>() {

        @Override
        protected CommonBean parser(String result) {
            return JSONUtil.parseObject(result, FileBean.class);
        }

        @Override
        public void onTaggedSuccess(Object tag, CommonBean resp) {
            super.onTaggedSuccess(tag, resp);
            if (resp == null)
                return;

            handlePhotoUploadResult(tag, resp);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            super.onFailure(response, error);

            Object tag = response.getHttpRequest().tag();
            if (tag.equals(NO_TAG)) {
                ToastUtil.showToast(CollectMerchantInfoActivity.this, R.string.network_connection_fail);
                ProgressManager.closeProgressDialog();
            } else if (tag.equals(photoRequestId)) {
                if (showErrorToast)
                    ToastUtil.showToast(CollectMerchantInfoActivity.this, R.string.network_connection_fail); // 文件上传时的处理
                photoState = "CHECK_FAIL";
                handler.sendEmptyMessage(MSG_PHOTO_FAIL);
            }
        }

    };

    @Override
    protected void onDestroy() {
        // Releases the location helper and recycles the shop bitmap unless it is already recycled,
        // then requests garbage collection.
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper.release();
            locationHelper = null;
        }
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
        System.gc();
    }


    /**
     * 定位操作
     */
    @Override
    public void onLocationResult(String province, String city) {
        // The region is looked up only when both names are present, sent as one coordinate value
        // joined by a comma; for example, province A and city B give A,B. Location updates stop
        // after each result either way, so the refresh button calls requestLocation to look again.
        if (StringUtils.isNotEmpty(province) && StringUtils.isNotEmpty(city)) {
            String localArea = province + "," + city;
            ProgressManager.showProgressDialog(this);
            RequestParams coordinate = new RequestParams();
            coordinate.put("coordinate", localArea);
            merchantApi.requestRegion().setCallback(locationCallback).setBody(coordinate).execute();
        }
        locationHelper.stopLocation();
    }

    /**
     * 处理mcc获取数据
     *
     * @param tag
     * @param commonBean
     */
    private void handleMccResult(Object tag, CommonBean commonBean) {
        // The MCC field holds a JSON array string, which is parsed into list and replaces any
        // earlier list. The popup opens only for a non-null tag other than NOT_SHOW, so the
        // onCreate preload fills the cache silently. The progress dialog is closed on every
        // response.
        String respCode = commonBean.getRetCode();

        ProgressManager.closeProgressDialog();

        if ("000000".equals(respCode)) {
            MccBean mccBean = (MccBean) commonBean.getBean();
            list = JSON.parseArray(mccBean.getMccs(), MccsBean.class);

            if (tag != null)
                if (!tag.equals("NOT_SHOW"))
                    infoView.showMccPopup(list);
        } else {
            DialogManager.showKnowDialog(this, commonBean.getRetMsg());
        }
    }

    /**
     * 处理文件上传回调
     *
     * @param commonBean
     */
    private void handlePhotoUploadResult(Object tag, CommonBean commonBean) {
        // Same split as the field handlers. The current counter records the file name and the
        // state and notifies a waiting submit; NO_TAG resumes or ends the submit; other tags are
        // stale. On a background failure, the server message is shown only while a submit is
        // waiting.
        if (tag.equals(photoRequestId)) {
            if ("000000".equals(commonBean.getRetCode())) {
                FileBean fileBean = (FileBean) commonBean.getBean();
                photoFileName = fileBean.getFileName();
                photoState = "CHECK_SUCCESS";
                handler.sendEmptyMessage(MSG_SUBMIT_PHOTO_OK);
            } else {
                photoState = "CHECK_FAIL";
                handler.sendEmptyMessage(MSG_PHOTO_FAIL);
                if (showErrorToast)
                    DialogManager.showKnowDialog(CollectMerchantInfoActivity.this, commonBean.getRetMsg());
            }
        } else if (tag.equals(NO_TAG)) {
            if ("000000".equals(commonBean.getRetCode())) {
                FileBean fileBean = (FileBean) commonBean.getBean();
                photoFileName = fileBean.getFileName();
                photoState = "CHECK_SUCCESS";
                submitMerchantInfo();
            } else {
                DialogManager.showKnowDialog(CollectMerchantInfoActivity.this, commonBean.getRetMsg());
                photoState = "CHECK_FAIL";
                ProgressManager.closeProgressDialog();
            }
        }
    }

    /**
     * 处理定位回调
     *
     * @param commonBean
     */
    private void handleLocationResult(CommonBean commonBean) {
        // The displayed text joins the three region names with spaces, so names P, C and D show as
        // P C D. The codes stored for submit are overwritten only when the response has them, so a
        // partial answer keeps earlier codes.
        ProgressManager.closeProgressDialog();
        if ("000000".equals(commonBean.getRetCode())) {
            LocationBean body = (LocationBean) commonBean.getBean();
            StringBuilder builder = new StringBuilder();
            builder.append(body.getProvinceName())
                    .append(" ")
                    .append(body.getCityName())
                    .append(" ")
                    .append(body.getDistrictName());

            if (StringUtils.isNotEmpty(body.getProvince()))
                province = body.getProvince();
            if (StringUtils.isNotEmpty(body.getCity()))
                city = body.getCity();
            if (StringUtils.isNotEmpty(body.getDistrict()))
                district = body.getDistrict();
            infoView.setLocation(builder.toString());
        } else {
            DialogManager.showKnowDialog(this, commonBean.getRetMsg());
        }
    }


    /**
     * 跳转到下一页面
     */
    private void openNextActivity(Class instance) {
        // Passes the shop id and forwards this screen's own first_merchant_entry extra unchanged;
        // a null class starts nothing.
        if (instance != null) {
            Intent intent = new Intent();
            intent.setClass(this, instance);
            intent.putExtra("id", id);
            intent.putExtra("first_merchant_entry", getIntent().getStringExtra("first_merchant_entry"));
            startActivity(intent);
        }
    }

    /**
     * 直接通过uri查询获取图片路径
     *
     * @param data
     */
    private void pickFromIntentLegacy(Intent data) {
        // Queries the returned URI directly for its data column. A null path ends in the failure
        // toast of uploadPhotoFromPath.
        Uri uri = data.getData();
        String imagePath = queryDataPath(uri, null);
        uploadPhotoFromPath(imagePath);
    }

    /**
     * 解析document类型的uri获取图片路径
     *
     * @param data Intent
     */
    @TargetApi(19)
    private void pickFromKitKatIntent(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        // Document URIs are resolved by provider: media documents by their numeric id, downloads
        // through the public downloads table, and others by scheme.
        if (DocumentsContract.isDocumentUri(this, uri)) {
            //如果是document类型的uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                //解析出数字格式的id
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = queryDataPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The download document id is parsed as a long and appended to the public
                // downloads URI before querying its data column.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = queryDataPath(contentUri, null);
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                //如果是content类型的uri
                imagePath = queryDataPath(uri, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                //如果直接文件uri
                imagePath = uri.getPath();
            }
        } else {
            //如果是content类型的uri
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                imagePath = queryDataPath(uri, null);
            }
        }
        uploadPhotoFromPath(imagePath);
    }

    /**
     * 根据uri的scheme获取图片路径
     *
     * @param data Intent
     */
    private void pickFromIntent(Intent data) {
        // Content URIs read the DATA column of the first row, and file URIs use their path. Any
        // other scheme leaves the path empty, which uploadPhotoFromPath reports with a toast.
        Uri uri = data.getData();
        String photoPath = "";
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = this.getContentResolver().query(uri,
                    filePathColumn, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                photoPath = cursor.getString(columnIndex);
                cursor.close();
            }
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            photoPath = uri.getPath();
        }
        uploadPhotoFromPath(photoPath);
    }

    /**
     * 全部解析完成就进行图片上传
     *
     * @param imagePath 图片的暂定路径
     */
    private void uploadPhotoFromPath(String imagePath) {
        // The image is decoded sampled to a requested 200 by 200 before display and upload. If
        // sampling throws, the previous photo and state are left untouched, because nothing is
        // assigned before that call.
        if (StringUtils.isNotEmpty(imagePath)) {
            try {
                Bitmap bitmap = ImageUtils.getSampledBitmap(imagePath, 200, 200);
                // Resetting to UN_CHECK makes a submit wait for this upload rather than reuse the
                // previous photo's result.
                photoState = "UN_CHECK";
                photoBitmap = bitmap;
                // 展示到商户图片
                infoView.setShopPic(photoBitmap);
                // 并立即进行上传操作
                uploadApi.uploadFile("MERCHANT_PHOTO", ReCepCodeUtils.getUUID(), FileUtils.compressImage(photoBitmap), "upload",
                        getString(R.string.file_upload_desc_merchant_photo)).setCallback(photoUploadCallback).setTag(++photoRequestId).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(this, getString(R.string.activity_collect_merchant_info_get_file_fail));
        }
    }

    /**
     * Returns null when the provider gives no cursor or no rows. The selection is passed as given,
     * with no arguments, and the DATA column is read from the first row.
     */
    private String queryDataPath(Uri uri, String selection) {
        String path = null;
        //通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
