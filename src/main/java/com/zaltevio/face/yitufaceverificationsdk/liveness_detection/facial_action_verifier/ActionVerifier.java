package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier;

/**
 * The engine that watches preview frames for one expected facial action at a time.
 */
public interface ActionVerifier {
    int NOT_SURE = 0;
    int PASS = 1;
    int FAIL = 2;

    /** Loads the model extracted under modelPath. */
    void initialize(String modelPath);

    /** Forgets earlier frames and watches for expectedAction from now on. */
    void restartSession(int expectedAction);

    /** The verdict after this frame: NOT_SURE, PASS (the action was seen) or FAIL (another one was). */
    int verifyFrame(byte[] frame, int format, int frameId, int rotation);
}
