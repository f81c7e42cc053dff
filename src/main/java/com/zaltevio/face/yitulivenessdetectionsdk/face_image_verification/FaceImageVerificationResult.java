package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

/**
 * result 0: the same person, 1: not; similarity 0 to 100.
 */
public class FaceImageVerificationResult {
    public int result;
    public double similarity;
}
