package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.session_manager;

import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessResult;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier;

/**
 * Hands out the facial actions of a session one after another and keeps their outcomes.
 */
public interface SessionManager {
    /** Counts the outcome of the current action and moves to the next; null once the session is decided. */
    FacialActionVerifier nextVerifier();

    FacialActionVerifier getCurrentVerifier();

    FacialActionVerifier.VerifierState getCurrentState();

    int getTotalCount();

    int getPassCount();

    int getFailCount();

    int getTimeoutCount();

    LivenessResult getLivenessResult();

    void reset();
}
