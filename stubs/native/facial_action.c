/*
 * Stand-in for the face SDK's native facial-action engine libfacial_action.so (loaded by
 * LivenessDetectionFragment). It cannot look at faces: NativeActionBridge tells it, frame by
 * frame, what the person does (the tester's input). Like a tracker it takes frames in the order
 * the camera numbered them and ignores any frame not newer than the last; an action counts as
 * seen after three such frames show it, and as wrong after three show another movement.
 */
#include <jni.h>
#include <sys/stat.h>

#define FRAMES_TO_DECIDE 3

static int expected;
static int last_frame_id = -1;
static int matched;
static int mismatched;

JNIEXPORT jint JNICALL
Java_com_zaltevio_face_nativecode_facial_1action_NativeActionBridge_nativeInit(JNIEnv *env, jobject self,
                                                                               jstring model_path) {
    const char *path = (*env)->GetStringUTFChars(env, model_path, NULL);
    struct stat st;
    int found = path != NULL && stat(path, &st) == 0 && S_ISDIR(st.st_mode);
    if (path != NULL) (*env)->ReleaseStringUTFChars(env, model_path, path);
    return found ? 0 : -1;
}

JNIEXPORT void JNICALL
Java_com_zaltevio_face_nativecode_facial_1action_NativeActionBridge_nativeRestart(JNIEnv *env, jobject self,
                                                                                  jint expected_action) {
    expected = expected_action;
    last_frame_id = -1;
    matched = 0;
    mismatched = 0;
}

JNIEXPORT jint JNICALL
Java_com_zaltevio_face_nativecode_facial_1action_NativeActionBridge_nativeVerify(JNIEnv *env, jobject self,
                                                                                 jint frame_id, jint observed) {
    if (frame_id <= last_frame_id) return 0;
    last_frame_id = frame_id;
    if (observed == 0) return 0;
    if (observed == expected) matched++;
    else mismatched++;
    if (matched >= FRAMES_TO_DECIDE) return 1;
    if (mismatched >= FRAMES_TO_DECIDE) return 2;
    return 0;
}
