package com.zaltevio.face.utilities.configs;

/**
 * Process-wide settings of the liveness SDK. LivenessDetectionSDK and LivenessDetectionParameter
 * write them before a session; the fragment, the session manager and the verifiers read them.
 */
public class ApplicationParameters {
    /** Keep the frames the algorithm works on under STORAGE_PATH/appdata (debug mode). */
    public static boolean SAVE_IMAGE = false;
    public static boolean SHOW_DEBUG_TEXT = false;
    /** 0 = liveness only, 3 = identity verification, 4 = cross comparison. */
    public static int VERIFY_TYPE = 3;

    /** Where the model zip is copied; moved to external storage when this is not writable. */
    public static String STORAGE_PATH = "/sdcard";
    /** Where the model is extracted; keeps its tail when STORAGE_PATH moves. */
    public static String MODEL_PATH = "/sdcard/yitu_face_model";

    public static int FACE_IMAGE_CROP_WIDTH = 480;
    public static int FACE_IMAGE_CROP_HEIGHT = 640;
    public static float FACE_CROP_WIDTH_PERCENT = 0.9f;
    public static float FACE_VERTICAL_TOP_PERCENT = 0.0f;
    public static int PRE_ROTATION_DEGREE = 90;
    public static boolean FACE_IMAGE_SHOULD_FLIP = false;
    public static int HORIZONTAL_WHITE_MARGIN = 0;

    /** An action is not asked twice in one session. */
    public static boolean NO_DUPLICATE_ACTION = true;
    /** The last action is an expression when none has passed yet. */
    public static boolean MUST_DO_EXP = true;
    /** The last action is a pose when none has passed yet. */
    public static boolean MUST_DO_POSE = true;
    public static boolean SAVE_EXTRA_IMAGE_IN_LAST_ACTION = false;
}
