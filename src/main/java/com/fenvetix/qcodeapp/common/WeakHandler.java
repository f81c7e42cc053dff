/*
 * Handler that forwards each message to a callback held only by a weak reference, so a pending
 * message does not keep an activity alive.
 */
package com.fenvetix.qcodeapp.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<MessageCallback> activityRef;

    public WeakHandler(MessageCallback activity) {
        if (activityRef == null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    public interface MessageCallback {
        void handleMessage(Message msg);
    }

    @Override
    public void handleMessage(Message msg) {
        // A null message, or a callback that has already been collected, means the message is
        // dropped without effect.
        if (activityRef != null && msg != null) {
            MessageCallback activity = activityRef.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
}
