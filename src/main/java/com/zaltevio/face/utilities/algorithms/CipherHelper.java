/*
 * Decrypts a buffer laid out as a 16-byte IV followed by AES-CBC ciphertext, using a raw key given
 * as bytes.
 */
package com.zaltevio.face.utilities.algorithms;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherHelper {
    /**
     * AES-128-CBC with PKCS#5 padding; the first 16 bytes of cipherText are the IV.
     */
    public static byte[] decryptAES128CBC(byte[] cipherText, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(Arrays.copyOfRange(cipherText, 0, 16)));
        // Only the bytes after the IV are decrypted; a wrong key or damaged data typically ends in
        // a padding failure, which is a GeneralSecurityException.
        return cipher.doFinal(cipherText, 16, cipherText.length - 16);
    }
}
