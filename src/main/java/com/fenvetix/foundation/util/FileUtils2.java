/*
 * Small file helpers: creating directories, deleting recursively, checking for a non-empty regular
 * file, appending and reading UTF-8 text, and cleaning up strings for messages. Streams are closed
 * through IoUtils.closeQuietly, so an error while closing never replaces the result or the
 * exception from the read or write.
 */
package com.fenvetix.foundation.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件读写工具（文本均为 UTF-8）
 */
public class FileUtils2 {

    private FileUtils2() {
        throw new AssertionError();
    }

    /** 目录不存在时逐级建立 */
    public static void ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** 删除文件，目录连同其内容一并删除；不存在时什么也不做 */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so files skip the loop; children are deleted
        // depth first, which leaves a directory empty by the time its own delete runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** 文件存在、是普通文件且不为空 */
    public static boolean isFileValid(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static void requireFile(File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
    }

    public static void appendToFile(String text, File file) throws IOException {
        // The true flag opens the file in append mode: it creates the file if missing and writes
        // after the existing content.
        OutputStream out = new FileOutputStream(file, true);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    public static String readFileToString(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The buffer holds as many bytes as the file had when reading starts; the loop then
            // fills it, since one read may return fewer bytes than asked for.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // If the stream ends before the buffer is full, reading stops and only the bytes
                // actually read are decoded.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /** 去掉换行、回车与制表符（签名文件中的 Base64 可能被折行） */
    public static String convertString(String text) {
        // Example: "ab\r\n\tcd" becomes "abcd"; spaces are kept.
        return text == null ? null : text.replace("\n", "").replace("\r", "").replace("\t", "");
    }

    /** 在消息前注明所在类 */
    public static String formatMessage(String message, String className) {
        // Example: message "fail" with className "Foo" gives "[Foo] fail".
        return "[" + className + "] " + message;
    }
}
