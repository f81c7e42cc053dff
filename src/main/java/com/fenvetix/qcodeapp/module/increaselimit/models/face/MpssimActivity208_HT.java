/*
 * Runs the face comparison after a liveness capture and turns its outcome into one result for the
 * caller. onCreate reads the intent extras and rejects at once when ISFAKEBODY is not true;
 * otherwise it hands the captured photo to a worker thread. onCompared then decides pass or fail
 * back on the UI thread and, only on a pass, uploads the photo. Each outcome shown here ends in
 * finishWith, which reports to the observer under faceObserverKey before it shows an error dialog
 * or moves to the next screen.
 */
package com.fenvetix.qcodeapp.module.increaselimit.models.face;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.Window;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.platform.face.config.FaceConfig;
import com.fenvetix.platform.face.model.FaceVerifyResult;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.fundpack.FundPackActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.SettlementModelActivity;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.MyObserverManager;
import com.fenvetix.qcodeapp.util.ReCepCodeUtils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

/**
 * 活体检测之后：把活体照片（YTHT）交人脸比对服务与证件照比对（flag 为请求类型，208 或 101）。
 * 相似度达到 PASS_SCORE 即为本人，照片随即上传（faceFileUpload），商户由此记为已人脸认证。
 * 结果 {faceResult, faceMessage} 按 face_observer_key 交回调用方；通过后开通实时提现的流程进入
 * 结算模式选择，资金包的人脸认证进入资金包页面。活体未通过（ISFAKEBODY 为 false）时不比对。
 */
public class MpssimActivity208_HT extends Activity {
    /** 与证件照的相似度（0 到 100）达到此值视为本人 */
    static final double PASS_SCORE = 70;

    /**
     * Key the caller registered its observer under; finishWith reports the result under it and
     * also picks the next screen by it.
     */
    private String faceObserverKey;
    private String shopNo;
    /**
     * Passed with shopNo to the photo upload; both come straight from the intent.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mpssim_activity);
        faceObserverKey = getIntent().getStringExtra("face_observer_key");
        shopNo = getIntent().getStringExtra("shopNo");
        id = getIntent().getStringExtra("id");
        // A missing extra counts as false, so a caller that omits ISFAKEBODY gets the
        // liveness-failure result and no comparison runs.
        if (!getIntent().getBooleanExtra("ISFAKEBODY", false)) {
            finishWith(false, getString(R.string.face_liveness_failed));
            return;
        }
        final byte[] photo = getIntent().getByteArrayExtra("YTHT");
        // Request type for the comparison; 208 when the caller supplies no flag.
        final int flag = getIntent().getIntExtra("flag", 208);
        ((TextView) findViewById(R.id.mpssim_status)).setText(R.string.face_comparing);
        // setVideoPic and the FaceVerifyResult construction run on this worker thread; only
        // onCompared is posted back to the UI thread, where it may show dialogs or start
        // activities.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The photo goes into the FaceConfig singleton as Base64 without line wrapping,
                // before FaceVerifyResult is constructed with the flag.
                FaceConfig.getInstance().setVideoPic(Base64.encodeToString(photo, Base64.NO_WRAP));
                final FaceVerifyResult result = new FaceVerifyResult(flag);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCompared(result, photo);
                    }
                });
            }
        }, "MpssimCompare").start();
    }

    /**
     * Checks run in order: a non-"0" errorNo fails with the service's own errorInfo; then a status
     * other than "00" or a score below PASS_SCORE fails as a different person. For example, status
     * "00" with score 69.9 fails and 70 goes on to upload. faceResult true therefore needs both a
     * passing comparison and an upload answered with retCode "000000".
     */
    private void onCompared(FaceVerifyResult result, byte[] photo) {
        if (!"0".equals(result.getErrorNo())) {
            finishWith(false, result.getErrorInfo());
        } else if (!"00".equals(result.getStatus()) || result.getMpsScore() < PASS_SCORE) {
            finishWith(false, getString(R.string.face_not_same_person));
        } else {
            // Uploads the same bytes used for the comparison, as type FACE_PHOTO under a fresh
            // UUID name, tied to the merchant by id and shopNo.
            ModelProvider.getInstance().getIncreaseLimitApi().uploadFile("FACE_PHOTO", ReCepCodeUtils.getUUID(),
                    new ByteArrayInputStream(photo), "upload", getString(R.string.file_upload_desc_face_photo), id, shopNo)
                    .setCallback(new JsonCallback<CommonBean>() {
                        @Override
                        public void onSuccess(CommonBean bean) {
                            if ("000000".equals(bean.getRetCode())) {
                                finishWith(true, null);
                            } else {
                                finishWith(false, bean.getRetMsg());
                            }
                        }

                        @Override
                        protected CommonBean parser(String body) {
                            return JSONUtil.parseObject(body, null);
                        }

                        @Override
                        protected void onFailure(NetResponse response, Throwable throwable) {
                            // Any request failure reports the fixed upload-failure text rather
                            // than a server message.
                            finishWith(false, getString(R.string.face_upload_fail));
                        }
                    }).execute();
        }
    }

    /**
     * Reports first, then navigates: the observer gets the result before this activity finishes or
     * opens another screen. On failure the dialog can't be cancelled, so the activity only
     * finishes when its button is pressed. On success the message is null.
     */
    private void finishWith(boolean passed, String message) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("faceResult", passed);
        data.put("faceMessage", message);
        MyObserverManager.getInstance().doCallBack(faceObserverKey, data);
        if (!passed) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.face_failed_title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.face_known, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
            return;
        }
        // Both merchant-entry keys and funk_pack_d0_face continue to settlement-mode selection,
        // carrying shopNo and the same key. funk_pack_face_authenticate opens the fund-pack
        // screen, and any other key just finishes. Calling equals on the literals keeps a null key
        // from throwing here.
        if ("first_merchant_entry_do_face".equals(faceObserverKey) || "merchant_entry_do_face".equals(faceObserverKey)
                || "funk_pack_d0_face".equals(faceObserverKey)) {
            Intent intent = new Intent(this, SettlementModelActivity.class);
            intent.putExtra("shopNo", shopNo);
            intent.putExtra("face_observer_key", faceObserverKey);
            startActivity(intent);
        } else if ("funk_pack_face_authenticate".equals(faceObserverKey)) {
            startActivity(new Intent(this, FundPackActivity.class));
        }
        finish();
    }
}
