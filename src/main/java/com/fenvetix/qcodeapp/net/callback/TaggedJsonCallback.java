package com.fenvetix.qcodeapp.net.callback;

import com.fenvetix.qcodeapp.net.NetResponse;

/**
 * A JsonCallback whose result comes with the tag of the request it answers, so one callback can
 * serve several requests at once.
 */
public abstract class TaggedJsonCallback<T> extends JsonCallback<T> {

    public void onTaggedSuccess(Object tag, T data) {
    }

    @Override
    protected void onResponse(T result, NetResponse response) {
        onTaggedSuccess(response.getHttpRequest().tag(), result);
    }
}
