package com.zaltevio.face.yitulivenessdetectionsdk.sdk;

/**
 * The camera a session uses: the front one, a 4:3 preview at most 1280 pixels wide.
 */
public class CameraPreviewParameter {
    private final boolean useBackCamera = false;
    private final float previewAspectRatio = 4.0f / 3;
    private final int maxPreviewWidth = 1280;

    public boolean isUseBackCamera() {
        return useBackCamera;
    }

    public float getPreviewAspectRatio() {
        return previewAspectRatio;
    }

    public int getMaxPreviewWidth() {
        return maxPreviewWidth;
    }
}
