package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier;

/**
 * Watches the frames for one facial action until it passes, fails or runs out of time.
 */
public interface FacialActionVerifier {
    enum VerifierState {
        START,
        PASS,
        FAIL,
        TIME_OUT,
        NOT_SURE
    }

    VerifierState getState();

    int getActionType();

    long getTimeoutMillis();

    /** Begins watching: the state moves from START to NOT_SURE and the time starts. */
    void start();

    /** The JPEG image that decided the action, or null when no frame reached it. */
    byte[] getImage(int actionOrder, boolean save);

    String getImageName();

    boolean isExpressionAction();

    boolean isPoseAction();

    void verifyFrame(byte[] frame, int format, int frameId, int rotation);

    void saveFrame(byte[] frame, int format, int frameId, int rotation, String saveReason);
}
