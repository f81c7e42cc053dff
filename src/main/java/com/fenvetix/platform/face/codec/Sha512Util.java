/*
 * Computes the SHA-512 digest of a string's UTF-8 bytes and renders it as 128 lowercase hex
 * characters, two per digest byte.
 */
package com.fenvetix.platform.face.codec;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Sha512Util {
    private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    private static String toHex(byte[] bytes) {
            try {
                    MessageDigest md = MessageDigest.getInstance("SHA-512");
                    md.update(bytes);
                    bytes = md.digest();
                    int j = bytes.length;

                    char str[] = new char[j * 2];
                    int secondPointer = 0;

                    for (int i = 0; i < j; i++) {
                            byte byte0 = bytes[i];
                            // The byte is sign-extended when shifted, so the mask keeps only its
                            // high four bits; byte 0xAB writes a, then b.
                            str[secondPointer++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                            str[secondPointer++] = HEX_DIGITS[byte0 & 0xf];
                    }

                    return new String(str);
            } catch (Exception e) {
                    e.printStackTrace();
            }
            // Null is returned only when hashing throws, for example when no SHA-512 provider
            // exists.
            return null;
    }

    public static String sha512Hex(String data) {
            // The empty default is returned only if UTF-8 encoding is reported unsupported.
            String result = "";
            try {
                    result = toHex(data.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
            }
            return result;
    }
}
