/*
 * Holds the liveness session settings and checks them on entry. The constructor accepts only
 * liveness mode 1 and pair modes 0 to 4, then validates the pass and failure limits together
 * before storing each one. The camera preview fields (flip, back camera, aspect ratio, maximum
 * width) are plain values with no checks. setImageProcessParameter does not touch the instance and
 * instead writes shared static settings.
 */
package com.zaltevio.face.yitufaceverificationsdk.datatype;

import com.zaltevio.face.utilities.configs.ApplicationParameters;

public class LivenessDetectionParameter {
    private int pairVerificationMode= 1;
    private int livenessDetectionMode = 1;
    private int minPass= 3;
    private int maxFail= 1;
    private int maxPreviewWidth = 1280;
    /**
     * Width over height, 4:3 or about 1.333 by default.
     */
    private float aspectRatio = 4.0f/3;
    private boolean previewHorizontalFlip = false;
    private boolean previewVerticalFlip = false;
    private boolean useBackCamera = false;

    public LivenessDetectionParameter(int pairVerificationMode, int livenessDetectionMode,
                                      int minPass, int maxFail){
        // Mode 0 and every other value are rejected with different messages, so after this block
        // the mode is always 1.
        if(livenessDetectionMode != 1){
            if(livenessDetectionMode == 0){
                throw new IllegalArgumentException("Do not support turnning off livenessDetection yet");
            }
            else{
               throw new IllegalArgumentException("Invalid livenessDetectionMode value");
            }
        }
        if(pairVerificationMode < 0 ||
                pairVerificationMode > 4){
            throw new IllegalArgumentException("Invalid pair verification mode parameter: " + pairVerificationMode);
        }
        this.pairVerificationMode = pairVerificationMode;
        this.livenessDetectionMode = livenessDetectionMode;
        // Always true here, since any mode other than 1 threw above.
        if(livenessDetectionMode != 0) {
            setMinPassAndMaxFail(minPass, maxFail);
        }
    }

    public int getPairVerificationMode() {
        return pairVerificationMode;
    }

    public void setPairVerificationMode(int pairVerificationMode) {
        this.pairVerificationMode = pairVerificationMode;
    }

    public int getLivenessDetectionMode() {
        return livenessDetectionMode;
    }

    public void setLivenessDetectionMode(int livenessDetectionMode) {
        this.livenessDetectionMode = livenessDetectionMode;
    }

    public int getMinPass() {
        return minPass;
    }

    public void setMinPass(int minPass){
        // Together with the next check the accepted range is 2 to 4; a value of 1 passes this test
        // but fails the next one.
        if(minPass > 4 || minPass < 1){
            throw new IllegalArgumentException("invalid minPass value: " + minPass);
        }
        //minPass must >= 2 (for now)
        if(minPass < 2){
            throw new IllegalArgumentException("donot support minPass less than 2 now");
        }

        this.minPass = minPass;
    }

    public int getMaxFail() {
        return maxFail;
    }

    public void setMaxFail(int maxFail) {
        // Accepts 0 to 3 failures; calling this setter on its own does not check the sum with
        // minPass, which only the constructor path does.
        if(maxFail > 3 || maxFail < 0){
            throw new IllegalArgumentException("invalid maxFail value: " + maxFail);
        }
        this.maxFail = maxFail;
    }

    private void setMinPassAndMaxFail(int minPass, int maxFail){
        // The sum is checked before the individual ranges, so (3, 2) fails here with a sum of 5,
        // while (1, 0) passes this check and is then rejected by setMinPass.
        if(minPass + maxFail > 4){
            throw new IllegalArgumentException("minPass + maxFail > 4");
        }
        setMinPass(minPass);
        setMaxFail(maxFail);
    }

    /**
     * Writes the face image crop, rotation and flip settings into the global ApplicationParameters.
     */
    public void setImageProcessParameter(int cropWidth, int cropHeight, float cropWidthPercent, float verticalTopPercent, int preRotationDegree, boolean shouldFlip){
        // These are static fields, so the last call from any instance decides the values every
        // reader sees.
        ApplicationParameters.FACE_IMAGE_CROP_WIDTH = cropWidth;
        ApplicationParameters.FACE_IMAGE_CROP_HEIGHT = cropHeight;
        ApplicationParameters.FACE_CROP_WIDTH_PERCENT = cropWidthPercent;
        ApplicationParameters.FACE_VERTICAL_TOP_PERCENT = verticalTopPercent;
        ApplicationParameters.PRE_ROTATION_DEGREE = preRotationDegree;
        ApplicationParameters.FACE_IMAGE_SHOULD_FLIP = shouldFlip;
    }


    public void setCameraPreviewFlip(boolean horizontal, boolean vertical){
        this.previewHorizontalFlip = horizontal;
        this.previewVerticalFlip = vertical;
    }

    public boolean isPreviewHorizontalFlip(){
        return this.previewHorizontalFlip;
    }

    public boolean isPreviewVerticalFlip(){
        return this.previewVerticalFlip;
    }

    public void setUseBackCamera(boolean use){
        this.useBackCamera = use;
    }

    public boolean useBackCamera(){
        return this.useBackCamera;
    }

    public void setAspectRatio(float ratio){
        this.aspectRatio = ratio;
    }

    public float getAspectRatio(){
        return this.aspectRatio;
    }

    public void setMaxPreviewWidth(int width) {
        this.maxPreviewWidth = width;
    }

    public int getMaxPreviewWidth() {
        return this.maxPreviewWidth;
    }
}
