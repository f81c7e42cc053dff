/*
 * Draws QR code bitmaps through CaptureSupport.createQrCode, with a logo bitmap or none, and makes
 * hyphen-free random UUID strings.
 */
package com.fenvetix.qcodeapp.util;

import android.graphics.Bitmap;

import com.fenvetix.foundation.util.StringUtils;

import java.util.UUID;

import lib_zxing.activity.CaptureSupport;

public class ReCepCodeUtils {
    /**
     * 创建二维码
     */
    public static Bitmap createIcon(String msg, int width, int height, Bitmap logoBitmap) {
        Bitmap bitmap = CaptureSupport.createQrCode(msg, width, height, logoBitmap);
        return bitmap;
    }

    /**
     * 创建二维码
     */
    public static Bitmap createIconWithoutIcon(String msg, int width, int height) {
        Bitmap bitmap = null;
        // A null or empty message returns null without drawing.
        if (!StringUtils.isEmpty(msg))
            bitmap = CaptureSupport.createQrCode(msg, width, height, null);
        return bitmap;
    }

    /**
     * 去除"-"
     */
    public static String getUUID() {
        String uuid = UUID.randomUUID().toString();
        // A random UUID string has 36 characters with four hyphens, so the result has 32
        // hexadecimal characters.
        uuid = uuid.replace("-", "");
        return uuid;
    }
}
