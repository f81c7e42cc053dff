package com.fenvetix.qcodeapp.net.callback;

import com.fenvetix.qcodeapp.net.NetErrorHandler;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.ResponseCallback;

/**
 * Reads the answer's body as text and hands it to parser, whose result goes to onSuccess.
 */
public abstract class JsonCallback<T> extends ResponseCallback<T> {

    protected abstract T parser(String body);

    public void onSuccess(T data) {
    }

    /**
     * A 401 or 403 also goes to NetErrorHandler (login expired, token refresh).
     */
    @Override
    protected void onFailure(NetResponse response, Throwable error) {
        if (response.code() == 401 || response.code() == 403) {
            NetErrorHandler.onHttpError(response);
        }
    }

    @Override
    protected T readResponse(NetResponse response) throws Exception {
        return parser(response.getResponse().body().string());
    }

    @Override
    protected void onResponse(T result, NetResponse response) {
        onSuccess(result);
    }
}
