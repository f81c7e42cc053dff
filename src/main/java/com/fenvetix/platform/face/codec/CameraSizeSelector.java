package com.fenvetix.platform.face.codec;

import android.hardware.Camera;

import com.fenvetix.platform.face.zxing.util.CameraSizeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks camera sizes from what the camera offers: the narrowest one at least minWidth wide.
 * Picture and preview sizes are taken at 4:3 so both frame the same view.
 */
public class CameraSizeSelector {

    private static final float RATIO = 4f / 3f;
    private static final CameraSizeSelector INSTANCE = new CameraSizeSelector();

    public static CameraSizeSelector getInstance() {
        return INSTANCE;
    }

    /** The narrowest size at least minWidth wide, else the widest. */
    public Camera.Size getBestSize(List<Camera.Size> sizes, int minWidth) {
        List<Camera.Size> sorted = new ArrayList<>(sizes);
        Collections.sort(sorted, new CameraSizeHelper.SizeComparator());
        for (Camera.Size size : sorted) {
            if (size.width >= minWidth) {
                return size;
            }
        }
        return sorted.get(sorted.size() - 1);
    }

    public Camera.Size choosePictureSize(List<Camera.Size> sizes, int minWidth) {
        return CameraSizeHelper.getInstance().chooseSizeByRatio(sizes, RATIO, minWidth);
    }

    public Camera.Size choosePreviewSize(List<Camera.Size> sizes, int minWidth) {
        return CameraSizeHelper.getInstance().chooseSizeByRatio(sizes, RATIO, minWidth);
    }
}
