/*
 * Wraps one File with a ReentrantLock so that appends, reads, renames, stack-trace dumps and
 * build-info writes from different threads run one at a time. Every method takes the lock first
 * and releases it in a finally block, so an exception cannot leave it held. Writes open the file
 * in append mode and never truncate it.
 */
package com.fenvetix.platform.telephony;

import android.os.Build;

import com.fenvetix.foundation.util.FileUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantLock;

public class FileStore {

    private File mFile;
    private ReentrantLock lock;

    public FileStore(File file) {

        this.mFile = file;
        lock = new ReentrantLock();
    }

    public void writeText(String text) {

        lock.lock();
        try {
            // IOException is swallowed, so the caller gets no signal that an append failed.
            FileUtils2.appendToFile(text, mFile);
        } catch (IOException e) {
        } finally {
            lock.unlock();
        }
    }

    public String readText() {

        lock.lock();
        String result = "";
        try {
            // On failure the result stays an empty string, which cannot be told apart from an
            // empty file.
            result = FileUtils2.readFileToString(mFile);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }

        return result;
    }

    public boolean rename(File toFile) {

        lock.lock();
        try {
            // mFile is not updated, so after a successful rename later calls still target the old
            // path.
            return mFile.renameTo(toFile);
        } finally {
            lock.unlock();
        }
    }

    public boolean appendStackTrace(Throwable e) {

        lock.lock();
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new FileOutputStream(mFile, true));
            e.printStackTrace(pw);
            // Each cause in the chain is printed again as its own trace after the full trace of e.
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                cause.printStackTrace(pw);
            }
            return true;
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            return false;
        } finally {
            if (pw != null) {
                pw.flush();
                pw.close();
            }
            lock.unlock();
        }
    }

    /**
     * 将Build类的所有字段写入properties后追加保存到文件
     */
    public boolean storeBuildInfo(Properties fileProperties, String comments) throws IOException, IllegalAccessException {

        lock.lock();
        FileOutputStream fos = null;
        try {
            // Build's fields are static, so get(null) reads them; the values go into the caller's
            // Properties, which is changed in place and then stored with a header comment.
            Field[] fields = Build.class.getDeclaredFields();
            Field[] buildFields = fields;
            int len = buildFields.length;
            for (int i = 0; i < len; i++) {
                Field field = buildFields[i];
                field.setAccessible(true);
                Object propertyValue = field.get(null);
                fileProperties.put(field.getName(), propertyValue.toString());
            }
            fos = new FileOutputStream(mFile, true);
            fileProperties.store(fos, comments);
            return true;
        } finally {
            if (fos != null) {
                fos.flush();
                fos.close();
            }
            lock.unlock();
        }
    }
}
