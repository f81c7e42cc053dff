/*
 * Holds how a captured face photo is flipped, cropped horizontally, shifted vertically and
 * pre-rotated. The constructor validates every value, and the object has no setters, so a bad
 * value fails at construction rather than during capture.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.sdk;

import com.zaltevio.face.utilities.utils.LogUtil;

public class ImageProcessParameter {
    private static final String TAG = "YituImageParameter";
    // 在拍摄人脸大头照后, 是否需要翻转
    private boolean shouldFlip;
    // 水平方向上裁剪的比例
    private float cropWidthPercent;
    // 裁剪后的图片, 在垂直方向上的偏移量
    private float verticalOffsetPercent;
    // 原始人脸照片的预旋转角度, 只能是 0 90 180 270
    private int preRotationDegree;

    public boolean isShouldFlip() {
        return shouldFlip;
    }

    public float getCropWidthPercent() {
        return cropWidthPercent;
    }

    public float getVerticalOffsetPercent() {
        return verticalOffsetPercent;
    }

    public int getPreRotationDegree() {
        return preRotationDegree;
    }

    /**
     * Accepts cropWidthPercent in (0, 1], verticalOffsetPercent in [0, 1] and preRotationDegree
     * only as 0, 90, 180 or 270; anything else throws IllegalArgumentException.
     */
    public ImageProcessParameter(boolean shouldFlip,
                                 float cropWidthPercent,
                                 float verticalOffsetPercent,
                                 int preRotationDegree) {
        if (cropWidthPercent <= 0 || cropWidthPercent > 1) {
            throw new IllegalArgumentException("cropWidthPercent应当在[0,1)区间");
        }
        if (verticalOffsetPercent < 0 || verticalOffsetPercent > 1) {
            throw new IllegalArgumentException("verticalOffsetPercent应当在(0,1]区间");
        }
        if (preRotationDegree != 0 && preRotationDegree != 90 &&
                preRotationDegree != 180 && preRotationDegree != 270) {
            throw new IllegalArgumentException("preRotationDegree 应当是 0 90 180 270");
        }
        // Warns but does not reject when half the offset exceeds the horizontal margin. For
        // example, crop 0.9 gives a margin of 0.05, so an offset of 0.2 (0.1 > 0.05) warns and an
        // offset of 0 does not.
        if ((1 - cropWidthPercent) / 2 < verticalOffsetPercent / 2) {
            LogUtil.w(TAG, "verticalOffsetPercent太大，人脸框超出图片范围");
        }
        this.shouldFlip = shouldFlip;
        this.cropWidthPercent = cropWidthPercent;
        this.verticalOffsetPercent = verticalOffsetPercent;
        this.preRotationDegree = preRotationDegree;
    }
}
