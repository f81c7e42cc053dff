/*
 * Converts between hex text and bytes, two digits per byte with the high nibble first.
 */
package com.zaltevio.face.utilities.algorithms;

public class HexConverter {
    /** "0a1B" gives {0x0a, 0x1b}. */
    public static byte[] hexToBytes(String hex) {
        // The length is halved with truncation, so an odd trailing character is ignored: "abc"
        // gives one byte, 0xab.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The shift sign-extends a negative byte and the mask keeps only its high nibble, so
            // (byte) 0xf0 gives "f0"; Character.forDigit yields lowercase letters.
            hex.append(Character.forDigit(b >> 4 & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
