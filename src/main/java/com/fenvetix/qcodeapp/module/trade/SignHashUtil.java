/*
 * Builds signature strings by joining three, four or five inputs in order, MD5-hashing the joined
 * text and passing the digest through LoginEncryptor's login-key encryption. md5Concat3 and
 * md5Concat3Sum compute the same value.
 */
package com.fenvetix.qcodeapp.module.trade;

import com.fenvetix.qcodeapp.common.LoginEncryptor;
import com.zaltevio.face.utilities.backend.HashUtil.MD5;

public class SignHashUtil {
    public static String md5Concat3(String str1, String str2, String str3) {
        String result = null;
        try {
            // For example, the inputs a, b, c are hashed as abc. concat throws
            // NullPointerException on a null argument. If MD5 fails, result stays null and is
            // still handed to encryptWithLoginKey.
            result = MD5.md5(str1.concat(str2).concat(str3));
        } catch (MD5.Md5EncodingException e) {
            e.printStackTrace();
        }
        return LoginEncryptor.encryptWithLoginKey(result);
    }

    public static String md5Concat3Sum(String str1, String str2, String str3) {
        String hash = str1.concat(str2).concat(str3);

        String result = null;
        try {
            result = MD5.md5(hash);
        } catch (MD5.Md5EncodingException e) {
            e.printStackTrace();
        }

        return LoginEncryptor.encryptWithLoginKey(result);
    }

    public static String md5Concat5(String str1, String str2, String str3, String str4, String str5) {
        String result = "";
        try {
            // Here + turns a null argument into the text null instead of throwing. An MD5 failure
            // returns the empty string without calling the encryptor.
            result = LoginEncryptor.encryptWithLoginKey(MD5.md5(str1 + str2 + str3 + str4 + str5));
        } catch (MD5.Md5EncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String md5Concat4(String str1, String str2, String str3, String str4) {
        String hash = str1.concat(str2).concat(str3).concat(str4);

        String result = null;
        try {
            result = MD5.md5(hash);
        } catch (MD5.Md5EncodingException e) {
            e.printStackTrace();
        }

        return LoginEncryptor.encryptWithLoginKey(result);
    }
}
