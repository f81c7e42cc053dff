package com.fenvetix.qcodeapp.net;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * 请求回调. HttpRequest hands the answer over on the thread that got it: readResponse turns a
 * successful answer into the result there, then onResponse gets it on the main thread. No answer
 * (code 1000 for a timeout, else 0), an HTTP error status or an answer that could not be read go
 * to onFailure on the main thread instead.
 */
public abstract class ResponseCallback<T> {

    private final Executor executor = ExecutorMode.MAIN.createExecutor();

    /**
     * Runs on the main thread before the request is sent.
     */
    public void onStart() {
    }

    protected abstract T readResponse(NetResponse response) throws Exception;

    protected abstract void onResponse(T result, NetResponse response);

    protected void onFailure(NetResponse response, Throwable error) {
    }

    protected final void runOnMainThread(Runnable task) {
        executor.execute(task);
    }

    final void handle(final NetResponse response) {
        try {
            if (!response.getResponse().isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            final T result = readResponse(response);
            runOnMainThread(() -> onResponse(result, response));
        } catch (Exception e) {
            fail(response, e);
        } finally {
            response.getResponse().close();
        }
    }

    final void fail(final NetResponse response, final Throwable error) {
        runOnMainThread(() -> onFailure(response, error));
    }
}
