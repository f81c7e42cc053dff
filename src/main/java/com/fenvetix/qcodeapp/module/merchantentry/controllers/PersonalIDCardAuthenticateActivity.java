/*
 * Drives the personal ID card step of merchant entry. The camera scanner reads the front and back
 * of a card, each result fills the view, and the image is uploaded at once. Each side keeps its
 * own upload state, tag counter and uploaded file name. When Next is pressed, submitIdCard checks
 * both states: it re-uploads a failed side under the tag "re_upload", or posts handler messages.
 * handleMessage waits until both sides have succeeded, then goToNextStep passes the form data to
 * the next screen, chosen by accountKind.
 */
package com.fenvetix.qcodeapp.module.merchantentry.controllers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.permission.PermissionUtil;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.merchantentry.location.IdCardScanner;
import com.fenvetix.qcodeapp.module.merchantentry.net.FileUploadApi;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.FileBean;
import com.fenvetix.qcodeapp.module.merchantentry.views.PersonalIDCardAuthenticateView;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.ResponseCallback;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.TaggedJsonCallback;
import com.fenvetix.qcodeapp.util.CheckUtil;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.FileUtils;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.LogUtils;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.ReCepCodeUtils;
import com.fenvetix.qcodeapp.util.StringUtil;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;

import exocr.exocrengine.EXIDCardResult;

/**
 * 个人身份证认证
 */

public class PersonalIDCardAuthenticateActivity extends BaseActivity
        implements IdCardScanner.ResultCallback, PersonalIDCardAuthenticateView.PersonalIDCardListener {

    private PersonalIDCardAuthenticateView authView;
    /**
     * Scanner that reports each recognised card side back through onIdCardResult; it is paused on
     * every result and started again by pickIdCardPhoto.
     */
    private IdCardScanner presenter;
    private FileUploadApi uploadApi;

    /**
     * Standard card images from the scanner, null until that side is scanned; submitIdCard uses
     * the nulls to require both sides, and onDestroy recycles them.
     */
    private Bitmap frontBitmap, backBitmap;
    private String name, idCardNo, idCardExpire;

    /**
     * Server file names of the uploaded sides, cleared on each new scan and set only by an
     * accepted upload response; they go to the next screen as extras.
     */
    private String idCardFrontUpName, idCardBackUpName;

    /**
     * Per-side upload states: UN_CHECK before any scan and while the latest scan upload is
     * unanswered, CHECK_SUCCESS after an accepted response, CHECK_FAIL after a rejected or failed
     * request.
     */
    private static final String UN_CHECK = "UN_CHECK";
    private static final String CHECK_SUCCESS = "CHECK_SUCCESS";
    private static final String CHECK_FAIL = "CHECK_FAIL";

    private String frontCheckState = UN_CHECK;
    private String backCheckState = UN_CHECK;

    /**
     * Upload counters: each scan increments one and uses the new value as the request tag, so only
     * a response whose tag equals the current value changes state. Example: scanning the front
     * twice sends tags 1 and 2, and a late answer for tag 1 no longer matches and is ignored.
     */
    private int frontTag = 0;
    private int backTag = 0;

    /**
     * Values copied from the launching intent; accountKind picks the next screen and the others
     * are passed on.
     */
    private String id, accountKind, revise, firstMerchantEntry;

    /**
     * Handler message ids; except MSG_CHECK_START, handleMessage acts on them only while
     * waitingResult is true.
     */
    private static final int MSG_FRONT_SUCCESS = 20;
    private static final int MSG_FRONT_FAIL = 21;

    private static final int MSG_BACK_SUCCESS = 30;
    private static final int MSG_BACK_FAIL = 31;

    private static final int MSG_CHECK_START = 40;

    /**
     * Card side codes compared with the scanner result type; also used as permission request
     * codes, so onRequestPermissionsResult knows which side to scan.
     */
    private static final int TYPE_FRONT = 1;
    private static final int TYPE_BACK = 2;

    /**
     * Set by MSG_CHECK_START and cleared when handleMessage moves on or sees a failure; it decides
     * whether upload errors are shown and whether success messages lead anywhere.
     */
    private boolean waitingResult = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_idcard_authenticate);
        LogUtils.d("--------身份证认证界面--------");

        uploadApi = ModelProvider.getInstance().getMerchantEntryModel();
        authView = new PersonalIDCardAuthenticateView(this, this);

        presenter = new IdCardScanner(this, this);
        // Extras may be absent and leave these null; accountKind, revise and first_merchant_entry
        // are checked for emptiness before use.
        id = getIntent().getStringExtra("id");
        accountKind = getIntent().getStringExtra("accountKind");
        revise = getIntent().getStringExtra("revise");
        firstMerchantEntry = getIntent().getStringExtra("first_merchant_entry");

        LogUtils.d("初始化数据：商户id：" + id
                    + "    商户类型accountKind：" + accountKind
                    + "    修改结算revise：" + revise
                    + "    商户是否首次进件first：" + firstMerchantEntry);
    }

    @Override
    public void onIdCardResult(Parcelable result) {
        // Recognition is paused so no further result arrives while this one is handled;
        // pickIdCardPhoto restarts it.
        presenter.pauseRecognition();
        EXIDCardResult cardResult = (EXIDCardResult) result;
        if (TYPE_FRONT == cardResult.type) {
            // A new front scan discards the previous upload: the state returns to UN_CHECK and the
            // file name is cleared until the new upload answers.
            this.frontCheckState = UN_CHECK;
            authView.showIdCardInfo();
            authView.showNextStepTips();
            this.idCardFrontUpName = null;
            frontBitmap = cardResult.stdCardIm;
            authView.setIdCardName(cardResult.name);
            authView.setIdCardNum(cardResult.cardnum);
            authView.setIdCardFrontPic(frontBitmap);
            authView.showFrontRescanTip();
            // The compressed image is uploaded at once under a fresh tag, and the response comes
            // back to frontCallback.
            uploadApi.uploadFile("ID_CARD_FRONT", ReCepCodeUtils.getUUID(),
                                    FileUtils.compressImage(frontBitmap), "upload",
                                    getString(R.string.file_upload_desc_id_card_front))
                    .setCallback(frontCallback).setTag(++frontTag).execute();
        } else if (TYPE_BACK == cardResult.type) {
            this.backCheckState = UN_CHECK;

            authView.showIdCardInfo();
            this.idCardBackUpName = null;
            backBitmap = cardResult.stdCardIm;
            // Only the back carries the validity date; submitIdCard later rereads the field from
            // the view, so any user edit wins.
            idCardExpire = StringUtil.formatIDCardExpire(cardResult.validdate);
            authView.setIdCardExpire(idCardExpire);
            authView.showBackRescanTip();
            authView.setIdCardBackPic(backBitmap);

            // Same upload path as the front, with its own tag counter and backCallback.
            uploadApi.uploadFile("ID_CARD_BEHIND", ReCepCodeUtils.getUUID(),
                                    FileUtils.compressImage(backBitmap), "upload",
                                    getString(R.string.file_upload_desc_id_card_behind))
                    .setCallback(backCallback).setTag(++backTag).execute();
        }
    }

    @Override
    public void onClick(View v) {
        // AntiShake rejects repeated taps on the same view id, so a double tap on Next does not
        // submit twice.
        if (!AntiShake.check(v.getId()))
            return;

        switch (v.getId()) {
            case R.id.activity_personal_id_card_authenticate_id_card_pic_front:
                pickIdCardPhoto(TYPE_FRONT);
                break;

            case R.id.activity_personal_id_card_authenticate_id_card_pic_back:
                pickIdCardPhoto(TYPE_BACK);
                break;

            case R.id.activity_personal_id_card_authenticate_id_card_expire_btn:
                authView.setDefaultIdCardExpire();
                break;

            case R.id.activity_personal_id_card_authenticate_next_step:
                submitIdCard();
                break;
            default:
                break;
        }
    }

    private void pickIdCardPhoto(int type) {
        // Scanning starts only when the system camera permission is held and CheckUtil's own
        // camera check also passes; otherwise the permission is requested with the side as request
        // code.
        if (PermissionUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            if (CheckUtil.getInstance().checkCameraPermission(this)) {
                if (type == TYPE_FRONT) {
                    presenter.startRecognition(true);
                } else if (type == TYPE_BACK) {
                    presenter.startRecognition(false);
                }
            }
        } else {
            PermissionUtil.requestPermissions(this, getString(R.string.face_authenticate_camera_permission),
                    type, new String[]{Manifest.permission.CAMERA});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case TYPE_FRONT:
                // An empty grantResults array counts as denied, and a denial is handed to
                // CheckUtil for the camera permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.startRecognition(true);
                } else {
                    CheckUtil.getInstance().checkUserBanPermission(this, Manifest.permission.CAMERA);
                }
                break;

            case TYPE_BACK:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.startRecognition(false);
                } else {
                    CheckUtil.getInstance().checkUserBanPermission(this, Manifest.permission.CAMERA);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Front upload callback. Responses are routed by request tag: the current frontTag for a scan
     * upload, "re_upload" for a retry started from submitIdCard; any other tag is stale and
     * changes nothing.
     */
    private final ResponseCallback frontCallback = new
            TaggedJsonCallback<CommonBean<FileBean>>() {
        @Override
        protected CommonBean<FileBean> parser(String json) {
            return JSONUtil.parseObject(json, FileBean.class);
        }

        @Override
        public void onTaggedSuccess(Object tag, CommonBean<FileBean> result) {
            super.onTaggedSuccess(tag, result);
            if (null != result) {
                onFrontUploaded(tag, result);
            }
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            super.onFailure(response, error);

            // A re-upload failure ends the submit attempt by closing the progress dialog. A
            // failure of the current scan upload marks the side failed and posts MSG_FRONT_FAIL,
            // so handleMessage closes the dialog if Next is pending.
            Object tag = response.getHttpRequest().tag();
            if (tag.equals("re_upload")) {
                ToastUtil.showToast(PersonalIDCardAuthenticateActivity.this,
                                                    R.string.network_connection_fail);
                ProgressManager.closeProgressDialog();

            } else if (tag.equals(frontTag)) {
                // The network error is only shown while the user waits after pressing Next.
                if (waitingResult) {
                    ToastUtil.showToast(PersonalIDCardAuthenticateActivity.this,
                                                        R.string.network_connection_fail);
                }

                frontCheckState = CHECK_FAIL;
                handler.sendEmptyMessage(MSG_FRONT_FAIL);
            }
        }
    };

    /**
     * Mirror of frontCallback for the back side, keyed on backTag.
     */
    private final ResponseCallback backCallback = new
            TaggedJsonCallback<CommonBean<FileBean>>() {
        @Override
        protected CommonBean<FileBean> parser(String json) {
            return JSONUtil.parseObject(json, FileBean.class);
        }

        @Override
        public void onTaggedSuccess(Object tag, CommonBean<FileBean> result) {
            super.onTaggedSuccess(tag, result);
            if (null != result) {
                onBackUploaded(tag, result);
            }
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            super.onFailure(response, error);

            Object tag = response.getHttpRequest().tag();
            if (tag.equals("re_upload")) {
                ToastUtil.showToast(PersonalIDCardAuthenticateActivity.this,
                                                    R.string.network_connection_fail);
                ProgressManager.closeProgressDialog();

            } else if (tag.equals(backTag)) {
                if (waitingResult) {
                    ToastUtil.showToast(PersonalIDCardAuthenticateActivity.this,
                                                        R.string.network_connection_fail);
                }

                backCheckState = CHECK_FAIL;
                handler.sendEmptyMessage(MSG_BACK_FAIL);
            }
        }
    };

    /**
     * For the current tag, success stores the file name and posts MSG_FRONT_SUCCESS. Any other
     * retCode marks CHECK_FAIL, shows the server message only if the user is waiting, and posts
     * MSG_FRONT_FAIL. For "re_upload", success re-enters submitIdCard, and failure ends the
     * attempt.
     */
    private void onFrontUploaded(Object tag, CommonBean<FileBean> result) {
        if (tag.equals(frontTag)) {
            String code = result.getRetCode();
            if ("000000".equals(code)) {

                idCardFrontUpName = result.getBean().getFileName();

                this.frontCheckState = CHECK_SUCCESS;
                //返回结果之前点击了下一步
                handler.sendEmptyMessage(MSG_FRONT_SUCCESS);
            } else {
                this.frontCheckState = CHECK_FAIL;
                if (waitingResult) {
                    DialogManager.showKnowDialog(this, result.getRetMsg());
                }
                handler.sendEmptyMessage(MSG_FRONT_FAIL);
            }
        } else if (tag.equals("re_upload")) {
            String code = result.getRetCode();
            if ("000000".equals(code)) {
                idCardFrontUpName = result.getBean().getFileName();
                this.frontCheckState = CHECK_SUCCESS;
                // Re-running the whole submit validates the form again and now reaches the back
                // state, which the earlier run skipped by returning after the front retry.
                submitIdCard();
            } else {
                DialogManager.showKnowDialog(this, result.getRetMsg());
                this.frontCheckState = CHECK_FAIL;
                ProgressManager.closeProgressDialog();
            }
        }
    }

    /**
     * Same handling as onFrontUploaded, for the back side and backTag.
     */
    private void onBackUploaded(Object tag, CommonBean<FileBean> result) {
        if (tag.equals(backTag)) {
            String code = result.getRetCode();
            if ("000000".equals(code)) {
                idCardBackUpName = result.getBean().getFileName();

                backCheckState = CHECK_SUCCESS;
                handler.sendEmptyMessage(MSG_BACK_SUCCESS);
            } else {
                this.backCheckState = CHECK_FAIL;
                if (waitingResult) {
                    DialogManager.showKnowDialog(this, result.getRetMsg());
                }
                handler.sendEmptyMessage(MSG_BACK_FAIL);
            }
        } else if (tag.equals("re_upload")) {
            String code = result.getRetCode();
            if ("000000".equals(code)) {
                idCardBackUpName = result.getBean().getFileName();

                backCheckState = CHECK_SUCCESS;
                // Re-entering submitIdCard reads the front state again; if it is CHECK_SUCCESS,
                // back type 1 goes straight to goToNextStep.
                submitIdCard();
            } else {
                DialogManager.showKnowDialog(this, result.getRetMsg());
                this.backCheckState = CHECK_FAIL;
                ProgressManager.closeProgressDialog();
            }
        }
    }

    /**
     * 提交身份证信息，进入到下一步
     */
    private void submitIdCard() {
        // Checks run in order: front image, back image, name, ID number, then expiry. The first
        // error is toasted and nothing is sent. Name, number and expiry are read from the view, so
        // the edited text is what gets checked.
        if (null == frontBitmap) {
            ToastUtil.showToast(this, getString(R.string.check_id_card_authenticate_front_pic));
        } else if (null == backBitmap) {
            ToastUtil.showToast(this, getString(R.string.check_id_card_authenticate_back_pic));
        } else {
            name = authView.getIdCardName();
            String error = CheckUtil.getInstance().checkName(this, name);
            if (StringUtils.isNotEmpty(error)) {
                ToastUtil.showToast(this, error);
            } else {
                idCardNo = authView.getIdCardNum();
                error = CheckUtil.getInstance().checkIDCard(this, idCardNo);
                if (StringUtils.isNotEmpty(error)) {
                    ToastUtil.showToast(this, error);
                } else {
                    //身份证到期日
                    idCardExpire = authView.getIdCardExpire();

                    error = CheckUtil.getInstance().checkExpire(this, idCardExpire);
                    if (StringUtils.isNotEmpty(error)) {
                        ToastUtil.showToast(this, error);
                    } else {
                        // The progress dialog stays open until goToNextStep, a failure message or
                        // a failed re-upload closes it.
                        ProgressManager.showProgressDialog(this);

                        // The front state is handled first. UN_CHECK asks the handler to wait.
                        // CHECK_SUCCESS posts a success message, which counts only if waiting is
                        // already on. CHECK_FAIL retries the upload and returns, leaving the back
                        // side to the re-entry after that retry succeeds.
                        switch (frontCheckState) {
                            case UN_CHECK:
                                handler.sendEmptyMessage(MSG_CHECK_START);
                                break;
                            case CHECK_SUCCESS:
                                handler.sendEmptyMessage(MSG_FRONT_SUCCESS);
                                break;
                            case CHECK_FAIL:
                                uploadApi.uploadFile("ID_CARD_FRONT",
                                                    ReCepCodeUtils.getUUID(), FileUtils.compressImage(frontBitmap),
                                                    "upload",
                                                    getString(R.string.file_upload_desc_id_card_front))
                                        .setCallback(frontCallback).setTag("re_upload").execute();
                                return;
                        }

                        // Back state maps to type 0, 1 or 2. Example: front and back both
                        // CHECK_SUCCESS give type 1 and go straight on. Front UN_CHECK with back
                        // CHECK_SUCCESS queues MSG_CHECK_START, then MSG_BACK_SUCCESS, which does
                        // nothing until the front upload posts its own MSG_FRONT_SUCCESS.
                        int type;
                        switch (backCheckState) {
                            case UN_CHECK:
                                type = 0;
                                break;
                            case CHECK_SUCCESS:
                                type = 1;
                                break;
                            case CHECK_FAIL:
                                type = 2;
                                break;
                            default:
                                type = -1;
                                break;
                        }
                        switch (type) {
                            case 0:
                                // With front CHECK_SUCCESS and back unanswered, the earlier
                                // MSG_FRONT_SUCCESS does nothing; the back upload's success
                                // message then finishes the step.
                                handler.sendEmptyMessage(MSG_CHECK_START);
                                break;
                            case 1:
                                if (frontCheckState.equals(CHECK_SUCCESS)) {
                                    goToNextStep();
                                } else {
                                    handler.sendEmptyMessage(MSG_BACK_SUCCESS);
                                }
                                break;
                            case 2:
                                uploadApi.uploadFile("ID_CARD_BEHIND",
                                                    ReCepCodeUtils.getUUID(), FileUtils.compressImage(backBitmap),
                                                    "upload",
                                                    getString(R.string.file_upload_desc_id_card_behind))
                                        .setCallback(backCallback).setTag("re_upload").execute();
                                break;
                            default:
                                break;
                        }

                    }
                }
            }
        }
    }


    /**
     * Joins the two uploads. A success moves on only once the other side is already CHECK_SUCCESS.
     * A failure on either side closes the progress dialog and stops waiting, so the user must
     * press Next again.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == MSG_CHECK_START) {
            waitingResult = true;

        } else {
            if (waitingResult) {
                switch (msg.what) {
                    case MSG_FRONT_SUCCESS:
                        if (backCheckState.equals(CHECK_SUCCESS)) {
                            goToNextStep();
                            waitingResult = false;
                        }
                        break;
                    case MSG_FRONT_FAIL:
                        ProgressManager.closeProgressDialog();
                        waitingResult = false;
                        break;
                    case MSG_BACK_SUCCESS:
                        if (frontCheckState.equals(CHECK_SUCCESS)) {
                            goToNextStep();
                            waitingResult = false;
                        }
                        break;
                    case MSG_BACK_FAIL:
                        ProgressManager.closeProgressDialog();
                        waitingResult = false;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * 进入到身份证认证下一个步骤
     */
    private void goToNextStep() {
        ProgressManager.closeProgressDialog();
        // Routes by accountKind: "58" opens PersonalBankCardAuthenticateActivity, and "57" opens
        // AccountOpeningLicenseActivity, both leaving this screen open. Any other or missing value
        // just finishes this screen.
        if (StringUtils.isNotEmpty(accountKind) && accountKind.equals("58")) {
            //个人银行卡
            startNextActivity(PersonalBankCardAuthenticateActivity.class);
        } else if (StringUtils.isNotEmpty(accountKind) && accountKind.equals("57")) {
            //对公开立结算卡
            startNextActivity(AccountOpeningLicenseActivity.class);
        } else {
            finish();
        }
    }

    /**
     * Name, number and expiry are read from the view again so the extras match the checked form.
     * revise and first_merchant_entry are added only when non-empty, and the file names are those
     * from the latest accepted uploads.
     */
    private void startNextActivity(Class c) {
        Intent intent = new Intent();
        intent.setClass(this, c);

        name = authView.getIdCardName();
        idCardNo = authView.getIdCardNum();
        idCardExpire = authView.getIdCardExpire();
        if (StringUtils.isNotEmpty(firstMerchantEntry)) {
            intent.putExtra("first_merchant_entry", firstMerchantEntry);
        }
        if (StringUtils.isNotEmpty(revise)) intent.putExtra("revise", revise);
        intent.putExtra("accountName", name);
        intent.putExtra("idcard", idCardNo);
        intent.putExtra("id", id);
        intent.putExtra("idCardFrontUpName", idCardFrontUpName);
        intent.putExtra("idCardBackUpName", idCardBackUpName);
        intent.putExtra("idcardExpire", idCardExpire);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recognition engine and recycles both card bitmaps; the null and isRecycled
        // checks cover sides that were never scanned.
        exocr.exocrengine.EngineManager.getInstance().releaseEngine();

        if (null != frontBitmap && !frontBitmap.isRecycled()) {
            frontBitmap.recycle();
            frontBitmap = null;
        }
        if (null != backBitmap && !backBitmap.isRecycled()) {
            backBitmap.recycle();
            backBitmap = null;
        }

        System.gc();
    }
}
