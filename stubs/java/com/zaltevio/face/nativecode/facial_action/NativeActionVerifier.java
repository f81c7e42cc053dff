/*
 * Stand-in for the native facial-action engine's verifier: each frame goes to libfacial_action
 * with what the person does in it (see NativeActionBridge), and the engine's verdict comes back.
 */
package com.zaltevio.face.nativecode.facial_action;

import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.ActionVerifier;

public class NativeActionVerifier implements ActionVerifier {
    private final NativeActionBridge bridge;
    private int expectedAction;

    public NativeActionVerifier(NativeActionBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void initialize(String modelPath) {
        if (bridge.nativeInit(modelPath) != 0) {
            throw new IllegalStateException("facial action model missing: " + modelPath);
        }
    }

    @Override
    public synchronized void restartSession(int expectedAction) {
        this.expectedAction = expectedAction;
        bridge.nativeRestart(expectedAction);
    }

    @Override
    public synchronized int verifyFrame(byte[] frame, int format, int frameId, int rotation) {
        return bridge.nativeVerify(frameId, bridge.observedAction(expectedAction));
    }
}
