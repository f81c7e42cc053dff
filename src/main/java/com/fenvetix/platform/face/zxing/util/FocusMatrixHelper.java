/*
 * Fills a Matrix that maps camera area coordinates, -1000 to 1000 on each axis, onto view pixels
 * in four steps: mirror for the front camera, rotate by the sensor orientation, scale 2000 units
 * to the view size, then move the origin to the view centre.
 */
package com.fenvetix.platform.face.zxing.util;

import android.graphics.Matrix;

/**
 * For example, with the back camera, rotation 0 and a 1080x1920 view, the camera point (1000,
 * 1000) scales to (540, 960) and moves to (1080, 1920), the bottom-right corner.
 */
public class FocusMatrixHelper {
    /** 配置预览坐标系和camerapreview坐标系之间的矩阵对象 */
    public static void configureFocusMatrix(Matrix matrix, boolean mFrontCamera,
            int sensorOrientation, int width,int height) {
        /**  因为预览坐标是相对于镜像显示后 */
        matrix.setScale(mFrontCamera?-1:1, 1);

        /**  根据传感器放向进行旋转 */
        matrix.postRotate(sensorOrientation);

        /** camera的坐标系是2000，2000，view的坐标系是width,height，所以这里是公式是 */
        matrix.postScale(width / 2000f, height / 2000f);

        /** 根据传感器旋转意味着坐标原点发生了改变（从左上到中心），所以对view 坐标系进行偏移调整 */
        matrix.postTranslate(width / 2f, height / 2f);
    }
}
