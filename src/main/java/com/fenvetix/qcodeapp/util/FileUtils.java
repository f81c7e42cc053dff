/*
 * Prepares images for transfer by downscaling and JPEG-compressing them, and builds a local
 * download path. getImageByPath decodes the image bounds only, picks a sample size so the longer
 * side lands near 300 px, then recompresses until the Base64 text is small enough, and returns
 * that text. compressImage recompresses a bitmap until it fits a size limit and returns it as a
 * stream.
 */
package com.fenvetix.qcodeapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.fenvetix.foundation.util.FileUtils2;
import com.fenvetix.platform.face.codec.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class FileUtils {

    public static String getImageByPath(String path) throws UnsupportedEncodingException {
        int inSampleSize = 1;//默认是1,表示不缩放
        //根据文件路径解析成Bitmap对象
        BitmapFactory.Options options = new BitmapFactory.Options();
        //如果把options.inJustDecodeBounds设置为true的话,decode出来的bitmap为null,但是可以获得bitmap的高跟宽
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        //如果把options.inJustDecodeBounds设置为false的话,decode出来的bitmap是有值的
        options.inJustDecodeBounds = false;
        int width = options.outWidth;//原始图片的宽
        int height = options.outHeight;//原始图片的高
        // 1200x900 gives rint(4.0) = 4 and 400x300 gives rint(1.33) = 1. Square images
        // take the first branch and are scaled by their width.
        if (width >= height && width > 300) {//原始图片的宽大于高 而且宽大于最大值
            inSampleSize = (int)Math.rint(options.outWidth / 300f);
        } else if (width < height && height > 300) {//原始图片的宽小于高 而且高宽大于最大值
            inSampleSize = (int)Math.rint(options.outHeight / 300f);
        }
        options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        //options 表示 0-100   0 代表最大的压缩比（最小质量）
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        int options1 = 90;
        // Quality steps through 90, 85, and so on down to 0. The loop ends once the Base64 size in
        // whole KiB is at most 50 (under 52224 characters), or after quality 0 has been tried.
        while (Base64Coder.encode(out.toByteArray()).length / 1024 > (50) && options1 >= 0) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options1, out);//按质量压缩
            options1 -= 5;//每次都减少5
        }
        return new String(Base64Coder.encode(out.toByteArray()), "utf-8");
    }

    public static InputStream compressImage(Bitmap bitmap) {
        return compressImage(bitmap, 100, 100);
    }


    /**
     * Starts at quality 80 and, while the output exceeds targetKb whole KiB, lowers options by 10
     * and retries; with options 100 the tries are 90, 80, and so on down to 0.
     */
    private static InputStream compressImage(Bitmap image, int options, int targetKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        while (baos.toByteArray().length / 1024 > targetKb && options > 0) {
            options -= 10;
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//按质量压缩
        }
        return new ByteArrayInputStream(baos.toByteArray());
    }

    public static String getDownloadFilePath(String url) {
        String fenvetix = Environment.getExternalStorageDirectory() + File.separator + "fenvetix";
        String dPath = fenvetix + File.separator + "qcode";
        FileUtils2.ensureDir(dPath);
        String fileName = url.substring(url.lastIndexOf("/"));
        return dPath + File.separator + fileName;
    }

}
