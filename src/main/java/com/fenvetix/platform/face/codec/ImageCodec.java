/*
 * Converts Android Bitmaps and raw bytes to Base64 strings and back through Base64Coder; the
 * encoding methods return an empty string on failure instead of throwing.
 */
package com.fenvetix.platform.face.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * bitmap  base64互转
 */
public class ImageCodec {

    /**
     * 图片转字符串 （base64编码）
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = "";
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // JPEG at quality 100, so the Base64 text holds the compressed JPEG rather than raw
            // pixels.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            byte[] byt = baos.toByteArray();
            // Logs the encoded size in whole kilobytes, using integer division.
            Logger.error("照片上传时候的大小---->", "" + com.fenvetix.platform.face.codec.Base64Coder.encode(byt).length/1024);

            // Base64 output is ASCII, so reading it as UTF-8 gives the same characters.
            result = new String(com.fenvetix.platform.face.codec.Base64Coder.encode(byt), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * base64 to bitmap 转译操作
     */
    public static Bitmap base64ToBitmap(String base64) {
        byte[] decodes = Base64Coder.decode(base64);
        // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(decodes, 0, decodes.length);

    }

    /**
     * byte[] to base64 转码操作。
     */
    public static String bytesToBase64(byte[] data) {
        // Callers get this empty string if encoding fails.
        String result = "";
        try {
            result = new String(com.fenvetix.platform.face.codec.Base64Coder.encode(data), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
