/*
 * Encrypts a login password with a public key supplied by native code, using PublicKeyEncryptor,
 * and returns the encrypted text in upper case.
 */
package com.fenvetix.qcodeapp.common;

import com.fenvetix.foundation.jni.FenvetixNative;

/**
 * 使用登录公钥加密登录密码
 */
public class LoginEncryptor {

    public static String encryptWithLoginKey(String pwd) {
        String key = FenvetixNative.getLoginPublicKey();
        PublicKeyEncryptor encryptor = new PublicKeyEncryptor(key);
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        return encryptor.encrypt(pwd.getBytes()).toUpperCase();
    }
}
