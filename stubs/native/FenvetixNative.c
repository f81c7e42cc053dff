/*
 * Stand-in for the app's missing native library libFenvetixNative.so. Of its natives the app
 * calls only getLoginPublicKey(): it hands out the public half (X.509, base64) of an RSA key pair
 * made for the stub server (stubs/server), whose private half decrypts the login passwords the
 * app sends. The other natives of com.fenvetix.foundation.jni.FenvetixNative are not called.
 */
#include <jni.h>

static const char LOGIN_PUBLIC_KEY[] =
    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQChIqirw4wZ8hbnKQB9J1ILrnFGuWa2ZhztuIEPqQqraFQzGRqEOPvx3UGV3jMZFeXmbK/AVrnzsPoyrxZeo4XUIBqmKMsDada16h4NSi3cNWfXSKm448Bql4L1kM78kznSpZzoq/dwIz246k0UXSFkDaZaeiY0m0QjKpbRTBt9yQIDAQAB";

JNIEXPORT jstring JNICALL
Java_com_fenvetix_foundation_jni_FenvetixNative_getLoginPublicKey(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, LOGIN_PUBLIC_KEY);
}
