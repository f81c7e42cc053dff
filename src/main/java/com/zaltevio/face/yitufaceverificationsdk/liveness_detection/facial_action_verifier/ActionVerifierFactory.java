package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier;

/**
 * Gives the session the engine its action verifiers watch frames with.
 */
public interface ActionVerifierFactory {
    ActionVerifier getVerifier();

    void restartSession(int expectedAction);

    /** The engine each FacialActionVerifier of a session feeds its frames to. */
    default ActionVerifier getSource() {
        return getVerifier();
    }

    /** How many actions a session needs to pass; an engine that judges frame by frame needs no count. */
    default void setRequiredPasses(int requiredPasses) {
    }
}
