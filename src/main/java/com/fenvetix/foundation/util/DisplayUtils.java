/*
 * Tells whether the device's screen size class is large or bigger.
 */
package com.fenvetix.foundation.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕相关判断
 */
public class DisplayUtils {

    private DisplayUtils() {
        throw new AssertionError();
    }

    /** 屏幕尺寸为 large 及以上视为平板 */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout; the size constants rise from small to
        // xlarge, so both large and xlarge pass.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
