/*
 * Static helpers that run one shared Base64Codec into an in-memory buffer and return the bytes,
 * rethrowing any IOException as a RuntimeException.
 */
package com.fenvetix.platform.face.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Class for encoding and decoding base64 data.
 */

public class Base64Coder {
    /**
     * Shared by every call; after construction the codec only reads its tables.
     */
    private static final ImageWriter engine = new Base64Codec();


    public static byte[] encode(byte[] data) {
        // Presizes the buffer to the exact encoded length, for example (5+2)/3*4 = 8 for five
        // bytes.
        int len = (data.length + 2) / 3 * 4;
        ByteArrayOutputStream bOut = new ByteArrayOutputStream(len);

        try {
            engine.write(data, 0, data.length, bOut);
        } catch (IOException e) {
            throw new RuntimeException("exception encoding base64 string: " + e);
        }
        return bOut.toByteArray();
    }

    public static byte[] decode(String data) {
        // Only a capacity estimate; the buffer grows if needed.
        int len = data.length() / 4 * 3;

        ByteArrayOutputStream bOut = new ByteArrayOutputStream(len);

        try {
            engine.write(data, bOut);
        } catch (IOException e) {
            throw new RuntimeException("exception decoding base64 string: " + e);
        }
        return bOut.toByteArray();
    }
}
