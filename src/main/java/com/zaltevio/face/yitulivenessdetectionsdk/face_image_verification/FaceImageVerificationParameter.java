package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

/**
 * How many captured images are compared with the registered photo; 0 means liveness only.
 */
public class FaceImageVerificationParameter {
    private final int pairVerificationNum;

    public FaceImageVerificationParameter(int pairVerificationNum) {
        this.pairVerificationNum = pairVerificationNum;
    }

    public int getPairVerificationNum() {
        return pairVerificationNum;
    }
}
