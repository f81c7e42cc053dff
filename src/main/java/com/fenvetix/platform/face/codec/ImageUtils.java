/*
 * Prepares photos for upload and storage: decoding files with a sample size, rescaling bitmaps,
 * recompressing JPEG until the Base64Coder.encode output is under a size limit, writing bitmaps to
 * files, resolving file paths from content or file Uris, and rotating bitmaps by their EXIF
 * orientation tag. decodeFileLimitSize chains calculateInSampleSize and rotateByExif, and
 * rotateByExif relies on getExifRotation. getImageByPath and scaleAndCompress share the same
 * quality-lowering loop and differ only in how they shrink the image first and in their size
 * limit.
 */
package com.fenvetix.platform.face.codec;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 图片转码,压缩,保存,从本地uri获取文件路径
 *
 */
public class ImageUtils {

    /**
     * 从文件压缩获得图片编码
     *
     * @param filePath
     * @return
     * @throws java.io.UnsupportedEncodingException
     */
    public static String getImageByPath(String filePath)
            throws UnsupportedEncodingException {
        // The first decode only fills outWidth and outHeight, so the sample size can be chosen
        // before any pixels are loaded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 设置压缩
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int size = 0;
        // 当图片的宽大于高的情况
        if (w >= h && w > 320f) {//如果宽度大的话根据宽度固定大小缩放
            // The longer side is divided by 320 and rounded: 1280x960 gives size 4, while a width
            // of 400 gives rint(1.25) = 1, so no subsampling.
            size = (int) Math.rint(options.outWidth / 320f);
        } else if (w < h && h > 320f) {//如果高度高的话根据高度固定大小缩放
            size = (int) Math.rint(options.outHeight / 320f);
        }
        // If no side is over 320, size stays 0, and inSampleSize must be
        // at least 1.
        if (size <= 0) {//最小为1
            size = 1;
        }
        options.inSampleSize = size;
        Bitmap sourceBitmap = BitmapFactory.decodeFile(filePath, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Starts at quality 100, then retries at 90, 85 and so on in steps of 5 while the encoded
        // array is over 50 in whole kilobytes (integer division, so up to 52223 elements passes);
        // after quality 0 the loop ends whatever the size.
        sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options1 = 90;
        while (Base64Coder.encode(baos.toByteArray()).length / 1024 > 50 && options1 >= 0) {
            baos.reset();
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, options1, baos);
            options1 -= 5;
            //每次都减少5
        }
        Logger.error("照片上传时候的大小---->", Base64Coder.encode(baos.toByteArray()).length / 1024 + "");
        // The returned String is the same encoded array that was size-checked above, read as
        // UTF-8.
        return new String(Base64Coder.encode(baos.toByteArray()), "utf-8");
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        Logger.debug("取得图片的长宽--->  ", "宽--->" + width + "  高--->   " + height);
        // Nothing is subsampled when the image fits in both directions. Otherwise each ratio is
        // rounded and the smaller taken: 4000x3000 with 1000x1000 gives widthRatio 4, heightRatio
        // 3, result 3. A thin image can round one ratio to 0, e.g. 3000x200 gives heightRatio 0,
        // which BitmapFactory handles like 1.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = (int) Math.rint((float) height / (float) reqHeight);
            final int widthRatio = (int) Math.rint((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = (heightRatio < widthRatio) ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 从图片Uri获取文件路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String result = null;
        String scheme = uri.getScheme();
        String path = null;
        // Only content and file schemes are handled; for content the first row of the media DATA
        // column is read, and any other scheme, or a query with no row, gives null.
        if ("content".equals(scheme)) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
            // The cursor is closed whether or not a row was found.
            if (cursor != null) {
                cursor.close();
            }
        } else if ("file".equals(scheme)) {
            path = uri.getPath();
            result = path;
        }
        return result;

    }

    /**
     * @param bitmap
     * @return 压缩后的图片
     * @throws UnsupportedEncodingException
     */
    public static String scaleAndCompress(Bitmap bitmap) throws UnsupportedEncodingException {
        // 得到图片的宽，高
        int b_width = bitmap.getWidth();
        int b_height = bitmap.getHeight();
        int to_width = 320;
        int to_height = 320;
        Matrix matrix = new Matrix();
        // 计算缩放比例.
        float sx = (float) to_width / b_width;
        float sy = (float) to_height / b_height;
        // The larger factor is used, so the shorter side becomes 320 and small images are
        // enlarged: 640x480 gives scale 0.667 and about 427x320, and 160x120 is scaled up to about
        // 427x320 as well.
        float scale = sx > sy ? sx : sy;
        matrix.postScale(scale, scale);
        // 得到新的图片.
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, b_width, b_height, matrix, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        newbmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);//粗略压缩
        int options = 90;
        // Same quality loop as getImageByPath but with a limit of 80 whole kilobytes on the
        // encoded array.
        while (Base64Coder.encode(baos.toByteArray()).length / 1024 > 80 && options >= 0) {
            baos.reset();
            newbmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 5;
            //每次都减少5
        }
        Logger.error("照片上传时候的大小---->",
                Base64Coder.encode(baos.toByteArray()).length / 1024.0 + "kb");
        return new String(Base64Coder.encode(baos.toByteArray()), "utf-8");
    }

    /**
     * 按尺寸缩放获得bitmap
     *
     * @param filePath
     * @param targetSize
     * @return
     */
    public static Bitmap decodeFileLimitSize(String filePath, int targetSize) {
        Bitmap targetBitmap = null;
        // An empty path or missing file returns null; a targetSize of 0 or less decodes at full
        // size with inSampleSize 1.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            Bitmap bitmap;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            if (targetSize > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = calculateInSampleSize(options, targetSize, targetSize);
                Logger.error("options.inSampleSize --->", options.inSampleSize + "");
            }
            bitmap = BitmapFactory.decodeFile(filePath, options);
            // rotateByExif may recycle the decoded bitmap and return a new one, so only its return
            // value is kept.
            bitmap = rotateByExif(bitmap, filePath);
            targetBitmap = bitmap;
            Logger.debug("getBitmapFromFileLimitSize压缩后的图片的宽高",
                    "宽==" + options.outWidth + "\t高==" + options.outHeight);
        }
        return targetBitmap;
    }

    /**
     * 保存bitmap到文件
     *
     * @param bitmap
     * @param filePath
     * @return
     */
    @SuppressWarnings("resource")
    public static boolean saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat format) {
        boolean success = false;
        // A null or recycled bitmap is not written and the method returns false.
        if (bitmap != null && !bitmap.isRecycled()) {
            FileOutputStream fos = null;
            try {
                File file = new File(filePath);
                File parent = file.getParentFile();
                // Missing parent directories and the file itself are created first; a failed
                // createNewFile returns false at once, before compress runs.
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                fos = new FileOutputStream(filePath);
                // Quality 80 matters only for lossy formats such as JPEG and is ignored for PNG;
                // the result is what compress returns, and an opened stream is closed in finally.
                success = bitmap.compress(format, 80, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return success;
    }

    /**
     * 返回exif的旋转角
     *
     * @param filePath
     * @return
     */
    public static int getExifRotation(String filePath) {
        android.media.ExifInterface exif = null;
        try {
            // An unreadable file leaves exif null, and the method returns 0.
            exif = new android.media.ExifInterface(filePath);
        } catch (IOException e) {
        }

        if (exif != null) {
            int ori = exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, -1);
            // A missing tag (-1), the normal and undefined values and any other value all give 0
            // degrees.
            if (ori != -1) {
                int degrees = 0;
                switch (ori) {
                    case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                        degrees = 90;
                        break;
                    case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                        degrees = 180;
                        break;
                    case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                        degrees = 270;
                        break;
                    case android.media.ExifInterface.ORIENTATION_NORMAL:
                    case android.media.ExifInterface.ORIENTATION_UNDEFINED:
                    default:
                        degrees = 0;
                        break;
                }
                return degrees;
            }
        }
        return 0;
    }

    public static Bitmap rotateByExif(Bitmap bitmap, String photoPath) {
        Bitmap image = bitmap;
        Matrix matrix = new Matrix();
        int degrees = getExifRotation(photoPath);
        if (degrees != 0 && image != null) {
            // Rotates about the bitmap centre; createBitmap with a matrix sizes the result to the
            // rotated bounds, so 90 or 270 degrees swaps width and height.
            matrix.setRotate(degrees, (float) image.getWidth() / 2, (float) image.getHeight() / 2);
            try {
                Bitmap b2 = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                // When a new bitmap is made the input is recycled, so callers must use only the
                // return value; on OutOfMemoryError the input comes back unrotated.
                if (image != b2) {
                    image.recycle();
                    image = b2;
                }

            } catch (OutOfMemoryError ex) {
            }
        }
        return image;
    }
}
