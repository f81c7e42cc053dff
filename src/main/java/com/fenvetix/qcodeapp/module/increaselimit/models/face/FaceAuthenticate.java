/*
 * Starts the liveness screen for face checks. A blank name or ID number shows a toast and stops.
 * Otherwise FaceConfig is loaded from the context and given the trimmed ID number, then
 * YTHTActivity208 starts with the flag, observer key, shop number and id as extras.
 */
package com.fenvetix.qcodeapp.module.increaselimit.models.face;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.face.config.FaceConfig;
import com.fenvetix.platform.telephony.ToastUtil;

/**
 * 发起人脸识别：核对实名信息后进入活体检测（YTHTActivity208）；活体照片随后由
 * MpssimActivity208_HT 与该身份证号登记的证件照比对，结果按 faceObserverKey 经
 * MyObserverManager 交回调用方。调用方须已取得相机与存储权限。
 */
public class FaceAuthenticate {
    private final Context context;

    public FaceAuthenticate(Context context) {
        this.context = context;
    }

    /**
     * @param name            实名姓名
     * @param idCardNo        身份证号，比对以其登记的证件照为准
     * @param faceObserverKey 结果交回的观察者键，也决定比对通过后的去向
     * @param shopNo          商户号
     * @param id              商户进件编号，可为空
     */
    public void startAuthenticate(String name, String idCardNo, String faceObserverKey, String shopNo, String id) {
        if (StringUtils.isBlank(name) || StringUtils.isBlank(idCardNo)) {
            ToastUtil.showToast(context, R.string.face_authenticate_no_real_name);
            return;
        }
        FaceConfig faceConfig = FaceConfig.getInstance();
        // The ID number is set after load, so it is applied to the loaded configuration.
        faceConfig.load(context);
        faceConfig.setIdNumber(idCardNo.trim());

        Intent intent = new Intent(context, YTHTActivity208.class);
        intent.putExtra("flag", 208);
        intent.putExtra("face_observer_key", faceObserverKey);
        intent.putExtra("shopNo", shopNo);
        intent.putExtra("id", id);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
