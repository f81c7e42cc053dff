package com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection;

import java.util.List;

/**
 * The host's end of a liveness check, called on the UI thread with the images kept (JPEG, one per
 * concluded action).
 */
public interface VerificationResultListener {
    enum VerificationFailReason {
        服务器出错,
        网络出错,
        SDK内部错误,
        检测超时,
        检测过程中未出现人脸,
        检测到的人脸不是用户本人,
        用户未注册,
        活体检测失败,
        检测过程被用户取消
    }

    void onVerificationSuccess(float score, String transactionId, List<byte[]> images, String clientReferenceId,
                               String faceImageId);

    void onVerificationFail(VerificationFailReason reason, float score, String transactionId, List<byte[]> images,
                            String clientReferenceId);
}
