/*
 * Declares static entry points implemented in the FenvetixNative shared library; every method here
 * is native, so its results come only from that library.
 */
package com.fenvetix.foundation.jni;

public class FenvetixNative {

    static {
        // Runs once when the class is initialized; if the library cannot be loaded, an
        // UnsatisfiedLinkError stops the class from initializing and none of these methods can be
        // used.
        System.loadLibrary("FenvetixNative");
    }

    public static native String generateMac(String params, String requestId, String salt, boolean encrypt);

    public static native String encryptPwd(String pwd,
                                           String sessionId,
                                           String datetime,
                                           boolean encrypt);

    public static native boolean isSignValid(String s1,String s2,String s3);

    public static native String getPasswordPublicKey(boolean b);

    public static native String getLoginPublicKey();

    public static native String getKeyBoardPrivateKey();

    public static native String getReinforcePrivateKey();

    public static native String decryptToken(String s, String s1);
}
