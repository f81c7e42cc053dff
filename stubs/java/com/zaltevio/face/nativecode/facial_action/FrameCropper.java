/*
 * Stand-in for the native facial-action engine's frame cropper, which cuts the face out of a
 * preview frame of the given size. The stand-in camera delivers the face image itself, so there
 * is nothing to cut and the settings are not kept.
 */
package com.zaltevio.face.nativecode.facial_action;

public class FrameCropper {

    public FrameCropper(int previewWidth, int previewHeight, int cropWidth, int cropHeight, float cropWidthPercent,
                        float verticalTopPercent, int preRotationDegree, int horizontalWhiteMargin, boolean flip) {
    }
}
