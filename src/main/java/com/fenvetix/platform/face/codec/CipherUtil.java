/*
 * AES in ECB mode with PKCS5 padding: encrypt turns UTF-8 text into unwrapped Base64, decrypt
 * reverses it, and both build the key through keyOf.
 */
package com.fenvetix.platform.face.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密。密钥为 16/24/32 字节时直接使用，否则取其 MD5；密文为 Base64。
 * 同一明文与密钥总得到同一密文，存库的密文可以直接作查询条件。
 */
public class CipherUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wraps checked crypto failures; a null plain text throws NullPointerException
            // instead.
            throw new IllegalStateException(e);
        }
    }

    /** 不是本类密文时抛出 IllegalArgumentException */
    public static String decrypt(String cipherText, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalArgumentException("not a cipher text", e);
        }
    }

    private static SecretKeySpec keyOf(String key) throws GeneralSecurityException {
        byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
        // Lengths count UTF-8 bytes: a 16-character ASCII key is used directly for AES-128, while
        // "abc" or a 16-character key with non-ASCII letters is hashed to 16 bytes.
        if (bytes.length != 16 && bytes.length != 24 && bytes.length != 32) {
            bytes = MessageDigest.getInstance("MD5").digest(bytes);
        }
        return new SecretKeySpec(bytes, "AES");
    }
}
