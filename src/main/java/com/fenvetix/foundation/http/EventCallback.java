package com.fenvetix.foundation.http;

/**
 * A Callback that also hears when its request is sent.
 */
public class EventCallback extends Callback {

    public void sendStartEvent() {
        deliver(this::onStart);
    }

    protected void onStart() {
    }
}
