/*
 * Stores strings and bitmaps on disk, one file per key, in the ACache folder under the app's cache
 * directory. Each get call builds a new instance after FileUtils2 ensures the folder exists. Both
 * put methods go through write, which replaces the key's file. The read methods return null when
 * the key has no file.
 */
package com.fenvetix.qcodeapp.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvetix.foundation.util.FileUtils2;
import com.fenvetix.foundation.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 磁盘缓存：每个键一个文件，放在应用缓存目录的 ACache 下；取不到时返回 null
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        FileUtils2.ensureDir(dir.getPath());
        return new ACache(dir);
    }

    public void put(String key, String value) {
        write(key, value.getBytes(StandardCharsets.UTF_8), null);
    }

    public String getAsString(String key) {
        try {
            File file = new File(dir, key);
            // A missing file gives null rather than an exception, and an IOException while reading
            // also gives null.
            return file.isFile() ? FileUtils2.readFileToString(file) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public void put(String key, Bitmap bitmap) {
        write(key, null, bitmap);
    }

    public Bitmap getAsBitmap(String key) {
        File file = new File(dir, key);
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /**
     * A non-null bitmap is compressed as PNG, and otherwise data is written as is. An IOException
     * is only printed and never reaches the caller.
     */
    private synchronized void write(String key, byte[] data, Bitmap bitmap) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, key));
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
