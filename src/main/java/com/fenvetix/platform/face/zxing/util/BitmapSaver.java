/*
 * Writes bitmaps as JPEG files into a pic_temp folder under external storage, creating the folder
 * on first use. saveBitmap always uses one fixed file name, so each call overwrites the last
 * capture, and it stores that path in lastSavedPath. saveNamedBitmap adds the caller's name and
 * the current millisecond time, so repeated saves get different files unless two fall in the same
 * millisecond.
 */
package com.fenvetix.platform.face.zxing.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.fenvetix.platform.face.codec.ImageUtils;
import com.fenvetix.platform.face.codec.Logger;

import java.io.File;

public class BitmapSaver {
    /**
     * Resolved once when the class loads.
     */
    private static final File EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory();
    private static final String PIC_DIR_NAME = "pic_temp";

    private static String picPath = "";
    public static String lastSavedPath = "";

    private static String initPath() {

        if(picPath.equals("")) {
            picPath = EXTERNAL_STORAGE_DIR.getAbsolutePath() + "/" + PIC_DIR_NAME;
            File file = new File(picPath);
            if(!file.exists()) {
                // mkdir creates only the final folder, and its boolean result is not checked.
                file.mkdir();
            }
        }

        return picPath;
    }

    public static String saveBitmap(Bitmap b){
        String path = "";

        try {
            // If initPath throws, path stays empty and the file goes to "/zt_imgCaptureFace.jpg"
            // at the filesystem root.
            path = initPath();
        } catch (Exception e) {
            Logger.debug("Exception--->  ", e.getMessage());
        }
        String jpegName = path + "/zt_imgCaptureFace.jpg";
        ImageUtils.saveBitmap(b, jpegName, Bitmap.CompressFormat.JPEG);
        lastSavedPath = jpegName;
        return jpegName;
    }

    public static String saveNamedBitmap(Bitmap b, String realName) {
        String path = "";

        try {
            path = initPath();
        } catch (Exception e) {
            Logger.debug("Exception--->  ", e.getMessage());
        }
        // For example, realName "face" gives pic_temp/face_<millis>.jpg.
        String jpegName = path + "/" + realName + "_" + System.currentTimeMillis() + ".jpg";
        ImageUtils.saveBitmap(b, jpegName, Bitmap.CompressFormat.JPEG);

        return jpegName;
    }
}
