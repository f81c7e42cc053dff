package com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection;

/**
 * How many actions a session needs to pass, and how many may fail or time out on the way.
 */
public class LivenessDetectionParameter {
    private final int minPass;
    private final int maxFail;

    public LivenessDetectionParameter(int minPass, int maxFail) {
        this.minPass = minPass;
        this.maxFail = maxFail;
    }

    public int getMinPass() {
        return minPass;
    }

    public int getMaxFail() {
        return maxFail;
    }
}
