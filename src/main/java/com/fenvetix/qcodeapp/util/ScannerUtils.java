/*
 * Saves a bitmap as a quality-100 JPEG, named by the current time in milliseconds, in an "hs"
 * folder under the external storage directory. It then asks the media scanner to index it, by
 * broadcast or through MediaScannerConnection as the type selects. A folder or write failure
 * surfaces as a RuntimeException.
 */
package com.fenvetix.qcodeapp.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class ScannerUtils {

    /**
     * 扫描类型
     */
    public enum ScannerType {
        RECEIVER, MEDIA
    }

    /**
     * @param type 扫描类型
     */
    public static void saveImageToGallery(Context mContext, Bitmap bitmap,ScannerType type) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "hs");
        // exists is checked first because mkdirs also returns false for a directory that is
        // already there.
        if (!appDir.exists() && !appDir.mkdirs()) {
            throw new RuntimeException("file dir create err!");
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        boolean saved = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                // The inner finally closes the stream even when compress or flush throws.
                fos.close();
            }
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("file save err!", e);
        } finally {
            // The scan request goes out only when the file was written. A null type skips the scan.
            if (saved && type ==ScannerType.RECEIVER) {
                ScannerByReceiver(mContext, file.getAbsolutePath());
            }else if (saved && type ==ScannerType.MEDIA){
                ScannerByMedia(mContext, file.getAbsolutePath());
            }
            if (!bitmap.isRecycled()) {
                System.gc(); // 提醒系统及时回收
            }
        }

    }

    /**
     * 发送广播图库更新
     */
    private static void ScannerByReceiver(Context mContext, String path) {
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }


    private static void ScannerByMedia(Context mContext, String path){
        // No MIME types or completion callback are passed.
        MediaScannerConnection.scanFile(mContext, new String[]{path}, null, null);
    }
}
