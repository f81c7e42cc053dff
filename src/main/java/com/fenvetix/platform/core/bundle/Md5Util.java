/*
 * Computes a file's MD5 as a 32-character lowercase hex string, the form BundleSignVerifier
 * compares with signed digests. When reading fails it logs the error and returns null.
 */
package com.fenvetix.platform.core.bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

class Md5Util {

    private final static char[] HEX_CHARS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f',
    };

    public static String md5(File file) {
        String result = null;
        FileInputStream in = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is streamed in 2048-byte chunks rather than read whole.
            byte[] buffer = new byte[2048];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }

            result = toHex(digest.digest());
        } catch (Exception e) {
            BundleLog.error(e.getMessage(), e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    BundleLog.error(e.getMessage(), e);
                }
            }
        }
        return result;
    }

    private static String toHex(byte[] bytes) {
        char chars[] = new char[32];
        int k = 0;

        // MD5 gives 16 bytes, each written as two hex digits, high nibble first: 0xA7 becomes
        // "a7"; for a negative byte, & 0xf after the shift still keeps only the high nibble.
        for (int i = 0; i < 16; i++) {
            byte b = bytes[i];
            chars[k++] = HEX_CHARS[b >>> 4 & 0xf];
            chars[k++] = HEX_CHARS[b & 0xf];
        }

        return new String(chars);
    }

}
