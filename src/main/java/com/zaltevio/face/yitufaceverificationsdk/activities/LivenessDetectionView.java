package com.zaltevio.face.yitufaceverificationsdk.activities;

/**
 * Where the verification worker shows its debug figures (frame rate, time per frame).
 */
public interface LivenessDetectionView {
    void setDebugSpeedText(String text);
}
