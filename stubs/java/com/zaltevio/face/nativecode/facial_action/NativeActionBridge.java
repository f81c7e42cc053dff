/*
 * Stand-in for the JNI holder of the native facial-action engine (libfacial_action, stubs/native/
 * facial_action.c). An engine cannot see here, so what the person in front of the camera does is
 * what a tester supplies in the system property "facial_action.performed": the action ids the
 * person performs when asked (e.g. "1,3,51,52,53,54"). Asked for an action not listed, the person
 * makes another movement; with the property unset the person does nothing at all.
 */
package com.zaltevio.face.nativecode.facial_action;

public class NativeActionBridge {
    public static final String PERFORMED_PROPERTY = "facial_action.performed";
    /** Another movement than the one asked. */
    static final int OTHER_ACTION = -1;

    /** 0 when the model directory is there. */
    native int nativeInit(String modelPath);

    native void nativeRestart(int expectedAction);

    /** 0 not sure yet, 1 the expected action was seen, 2 another one was. */
    native int nativeVerify(int frameId, int observedAction);

    /** What the person does in this frame when asked for expectedAction: that action, another (-1) or nothing (0). */
    int observedAction(int expectedAction) {
        String performed = System.getProperty(PERFORMED_PROPERTY);
        if (performed == null) {
            return 0;
        }
        for (String id : performed.split(",")) {
            if (id.trim().equals(String.valueOf(expectedAction))) {
                return expectedAction;
            }
        }
        return OTHER_ACTION;
    }
}
