/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hex characters,
 * turning algorithm, encoding and null-input failures into one checked exception.
 */
package com.zaltevio.face.utilities.backend;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具
 */
public class HashUtil {

    public static class MD5 {

        /** 文本（UTF-8）的 MD5，32 位小写十六进制 */
        public static String md5(String text) throws Md5EncodingException {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder(digest.length * 2);
                for (byte b : digest) {
                    // Masking with 0xff makes the byte non-negative so %02x prints exactly two
                    // digits: byte -1 gives "ff" and byte 10 gives "0a".
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException | NullPointerException e) {
                // A null text fails in getBytes with a NullPointerException, which is caught and
                // wrapped here like the other two causes.
                throw new Md5EncodingException(e);
            }
        }

        public static class Md5EncodingException extends Exception {
            Md5EncodingException(Throwable cause) {
                super(cause);
            }
        }
    }
}
