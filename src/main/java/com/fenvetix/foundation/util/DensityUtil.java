/*
 * Converts density-independent pixels to physical pixels using the display density of the
 * context's resources.
 */
package com.fenvetix.foundation.util;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DensityUtil {

    private DensityUtil() {
        throw new AssertionError();
    }

    /** dp 转为像素（四舍五入） */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }
}
