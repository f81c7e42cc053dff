/*
 * Stand-in for the app's missing native library liblkldecipher.so. CLKLPosDecipher hides the
 * app's own keys; this stand-in decodes nothing: decipher hands its argument back unchanged.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_fenvetix_qcodeapp_common_CLKLPosDecipher_decipher(JNIEnv *env, jobject self, jstring key) {
    return key;
}
