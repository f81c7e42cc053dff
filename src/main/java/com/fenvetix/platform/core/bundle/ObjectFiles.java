/*
 * Stores and loads Java-serialized objects in files under the bundle root directory.
 * openStorageFile turns a name into a file below that root, creating missing directories and an
 * empty file when needed. writeObject and readObject then serialize an object into such a file or
 * read one back. Their I/O and serialization errors are logged and returned as null or false.
 */
package com.fenvetix.platform.core.bundle;

import android.support.annotation.Nullable;

import com.fenvetix.foundation.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class ObjectFiles {

    @Nullable
    public static File openStorageFile(String name) {
        // The path is the root, a separator, then the name, so a name such as "a/b" gives root/a/b
        // and mkdirs below creates the subfolder a.
        String path = BundlePaths.getInstance().getRootDir().concat(File.separator).concat(name);

        File file = new File(path);
        // success stays true unless mkdirs is tried and fails; a file that already exists is
        // returned untouched.
        boolean success = true;
        if (!file.exists()) {
            File parentDir = file.getParentFile();
            if (!parentDir.exists()) {
                success = parentDir.mkdirs();
            }

            boolean isSuccess = false;
            try {
                isSuccess = file.createNewFile();
            } catch (IOException e) {
                BundleLog.e(e.getMessage(), e);
            }

            // Returns null if creating the directories or the file failed. createNewFile also
            // returns false when the file appeared after the exists check, and that case yields
            // null too.
            if (!success || !isSuccess) {
                file = null;
            }
        }
        return file;
    }

    /**
     * Returns true only when serialization finished without an exception. A null file or object
     * returns false without touching disk. Any existing content is overwritten.
     */
    public static boolean writeObject(File file, Object object) {
        boolean result = false;
        if (file == null || object == null) {
            return result;
        }
        FileOutputStream osw = null;
        ObjectOutputStream oos = null;
        try {
            osw = new FileOutputStream(file.toString());
            oos = new ObjectOutputStream(osw);
            oos.writeObject(object);
            result = true;
        } catch (Exception e) {
            BundleLog.e(e.getMessage(), e);
        } finally {
            // The object stream is closed first so its buffered bytes reach the file; the second
            // close covers the case where oos was never created.
            IoUtils.closeQuietly(oos);
            IoUtils.closeQuietly(osw);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> T readObject(File file) {

        T obj = null;

        if (file == null) {
            return obj;
        }

        // An empty file, such as one just made by openStorageFile, yields null instead of failing
        // on a missing stream header.
        if (file.length() == 0) {
            BundleLog.e(file.getName() + " file length == 0.");
            return obj;
        }
        FileInputStream osw = null;
        ObjectInputStream oos = null;
        try {
            osw = new FileInputStream(file.toString());
            oos = new ObjectInputStream(osw);
            // The cast is unchecked, so a stored type that differs from T fails only where the
            // caller uses the result.
            obj = (T) oos.readObject();
        } catch (Exception e) {
            BundleLog.e(e.getMessage(), e);
        } finally {
            IoUtils.closeQuietly(oos);
            IoUtils.closeQuietly(osw);
        }
        return obj;
    }
}
