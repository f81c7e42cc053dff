/*
 * Encrypts bytes with an RSA public key given as Base64 X.509 text and returns the ciphertext as
 * lowercase hex, two characters per byte. The key is parsed once in the constructor, and encrypt
 * gets a new Cipher on each call.
 */
package com.fenvetix.qcodeapp.common;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（X.509 公钥 Base64，PKCS#1 填充），密文为十六进制
 */
class PublicKeyEncryptor {

    private final PublicKey publicKey;

    PublicKeyEncryptor(String publicKey) {
        try {
            this.publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        } catch (Exception e) {
            // Any Base64 or key-spec failure is reported as a bad argument.
            throw new IllegalArgumentException("bad public key", e);
        }
    }

    String encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // With PKCS#1 padding the input can be at most the key size minus 11 bytes; longer
            // data throws here and surfaces as IllegalStateException.
            byte[] encrypted = cipher.doFinal(data);
            StringBuilder sb = new StringBuilder(encrypted.length * 2);
            for (byte b : encrypted) {
                // Masking with 0xff keeps negative bytes in 00 to ff, so -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
