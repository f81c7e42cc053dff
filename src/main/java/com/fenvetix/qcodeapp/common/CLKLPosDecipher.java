/*
 * Wraps a native routine from the "lkldecipher" library that turns a ciphertext string into plain
 * text; the library is loaded once, when the class is initialised.
 */
package com.fenvetix.qcodeapp.common;

public class CLKLPosDecipher {

    static {
        System.loadLibrary("lkldecipher");
    }

    public String decrypt(String ciphertext) {
        String result = decipher(ciphertext);
        return result;
    }

    private native String decipher(String key);

}
