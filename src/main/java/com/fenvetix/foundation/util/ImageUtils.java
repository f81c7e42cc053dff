/*
 * Decodes an image file at a reduced size. The size is chosen from the image's bounds, which a
 * first pass reads without loading any pixels.
 */
package com.fenvetix.foundation.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class ImageUtils {

    private ImageUtils() {
        throw new AssertionError();
    }

    /** 按 2 的幂缩小采样，使图片不小于 width x height 且尽量省内存；无法解码时返回 null */
    public static Bitmap getSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while another halving would still keep both sides at or above
        // the target. Example: for 4000x3000 and a 1000x700 target, 2 gives 2000x1500, 4 gives
        // 1000x750, and 8 would give 500x375, so the result is 4.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
