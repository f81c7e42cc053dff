/*
 * Takes the value first and the Context second, then hands both to DensityUtil.dip2px, so its
 * results are identical.
 */
package com.fenvetix.koalaui.common;

import android.content.Context;

import com.fenvetix.foundation.util.DensityUtil;

/**
 * dp 转像素（参数顺序为 值, Context）
 */
public class DensityUtils {

    public static int dipToPixels(float dp, Context context) {
        return DensityUtil.dip2px(context, dp);
    }
}
