package com.zaltevio.face.yitufaceverificationsdk.handler;

import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.util.List;

/**
 * Receives a session's outcome: success or a failure code first, then the captured frames.
 */
public interface LivenessVerificationHandlerIf {
    void onVerificationSuccess(float verificationScore, String scoreExplanation);

    void onVerificationFail(int failReason, float verificationScore, String scoreExplanation);

    void onPairVerificationImg(List<DetectionFrame> imgList, String sessionId, String signature);
}
