/*
 * Lazily builds one native action verifier, loaded with the configured model path, and hands it
 * out on every getVerifier call. Because the verifier lives in a static field, restartSession only
 * reaches it after some factory instance has called getVerifier; before that, it only logs an
 * error.
 */
package com.zaltevio.face.nativecode.facial_action;

import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.ActionVerifier;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.ActionVerifierFactory;

public class FacialActionVerifierFactory implements ActionVerifierFactory {
    /**
     * Static, so every factory instance shares the same verifier once it is created.
     */
    private static ActionVerifier verifier;

    @Override
    public ActionVerifier getVerifier() {
        if (verifier == null) {
            verifier = new NativeActionVerifier(new NativeActionBridge());
            // Runs only on first creation, so the model is loaded once and later calls reuse the
            // initialized verifier.
            verifier.initialize(ApplicationParameters.MODEL_PATH);
        }

        return verifier;
    }

    @Override
    public void restartSession(int expectedAction) {
        if (verifier != null) {
            verifier.restartSession(expectedAction);
        } else {
            LogUtil.e("FacialActionVerifierNativeFactoryWrapper2", "restart session before sFacialActionVerifier initialized...");
        }
    }
}
