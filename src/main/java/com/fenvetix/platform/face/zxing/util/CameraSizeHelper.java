/*
 * A singleton of helpers for choosing camera sizes. The two ratio pickers sort the sizes by width,
 * smallest first, and return the narrowest size that is at least minWidth wide and within 0.03 of
 * the ratio; if none fits, they return the narrowest size overall. chooseClosestSize instead picks
 * the size whose height is nearest a target, trying first only sizes within 0.1 of the target
 * ratio. printSupportFocusMode also sets continuous-picture focus on the given parameters when it
 * is supported.
 */
package com.fenvetix.platform.face.zxing.util;

import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraSizeHelper {

    private static CameraSizeHelper sInstance = null;

    /**
     * Holds no state, so one comparator serves every sort.
     */
    private SizeComparator sizeComparator = new SizeComparator();

    private CameraSizeHelper() {

    }

    public static CameraSizeHelper getInstance() {
        if(sInstance == null) {
            sInstance = new CameraSizeHelper();
        }

        return sInstance;
    }

    public Camera.Size chooseSizeByRatio(List<Camera.Size> sizes, float ratio, int minWidth) {
        //升序
        Collections.sort(sizes, sizeComparator);
        // Collections.sort reorders the caller's list in place. For example, widths 1920, 640 and
        // 1280 with ratio 1.777 and minWidth 1000 sort to 640, 1280, 1920; 640 is too narrow, and
        // 1280x720 (1.778) matches, so it is returned.
        int index = 0;
        for (Camera.Size size : sizes) {
            if (size.width >= minWidth && isRatioMatch(size, ratio)) {
                break;
            }
            index ++;
        }

        // index equals size() only when the loop never breaks; with an empty list, get(0) throws
        // IndexOutOfBoundsException.
        if (index == sizes.size()) {
            return sizes.get(0);
        } else {
            return sizes.get(index);
        }
    }


    /**
     * Same search and fallback as chooseSizeByRatio.
     */
    public Camera.Size chooseSizeByRatioMinWidth(List<Camera.Size> sizes, float ratio, int minWidth) {
        //升序
        Collections.sort(sizes, sizeComparator);
        int index = 0;
        for (Camera.Size size : sizes) {
            if (size.width >= minWidth && isRatioMatch(size, ratio)) {
                break;
            }
            index ++;
        }

        if (index == sizes.size()) {
            return sizes.get(0);
        } else {
            return sizes.get(index);
        }
    }

    public boolean isRatioMatch(Camera.Size size, float ratio) {
        float r = (float) size.width / (float) size.height;
        // For example, 1280x720 gives 1.778, which matches 1.777 but not 1.333.
        return Math.abs(r - ratio) <= 0.03;
    }

    public void printSupportPreviewSize(Camera.Parameters params) {
        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        for (int i = 0; i < previewSizes.size(); i++) {
            Camera.Size size = previewSizes.get(i);
        }
    }

    public void printSupportPictureSize(Camera.Parameters params) {
        List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
        for (int i = 0; i < pictureSizes.size(); i++) {
            Camera.Size size = pictureSizes.get(i);
        }
    }

    public void printSupportFocusMode(Camera.Parameters params) {
        List<String> focusModes = params.getSupportedFocusModes();
        // Changes only the passed parameters object; the mode takes effect once those parameters
        // reach Camera.setParameters.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
    }

    /**
     * 大小比较器
     */
    public static class SizeComparator implements Comparator<Camera.Size> {

        @Override
        public int compare(Camera.Size size1, Camera.Size size2) {
            // Compares width only, so sizes of equal width count as equal; because
            // Collections.sort is stable, they keep their original order.
            return size1.width == size2.width ? 0 : (size1.width > size2.width ? 1 : -1);
        }
    }
    
    public Camera.Size chooseClosestSize(List<Camera.Size> sizes, int width, int height) {
        double aspectRatio = (double)width / (double)height;
        if (sizes == null) return null;
        
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        
        int targetHeight = height;
        
        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            // For example, with target 1280x720 (1.778), 640x480 (1.333) is skipped, while
            // 1920x1080 passes with a height gap of 360; the smallest gap wins, and because the
            // comparison is strict, a tie keeps the earlier size.
            if (Math.abs(ratio - aspectRatio) > 0.1) continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        
        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            // Reached only when no size came within 0.1 of the ratio; an empty list leaves
            // optimalSize null, so null is returned.
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                    if (Math.abs(size.height - targetHeight) < minDiff) {
                            optimalSize = size;
                            minDiff = Math.abs(size.height - targetHeight);
                    }
            }
        }
        return optimalSize;
    }
    
}
