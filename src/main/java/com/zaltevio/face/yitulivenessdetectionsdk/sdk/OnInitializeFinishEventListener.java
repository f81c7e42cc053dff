package com.zaltevio.face.yitulivenessdetectionsdk.sdk;

/**
 * Told on the UI thread whether LivenessDetectionSDK.init prepared a session.
 */
public interface OnInitializeFinishEventListener {
    void onFinish();

    void onFail(Exception e);
}
