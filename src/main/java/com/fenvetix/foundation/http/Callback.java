package com.fenvetix.foundation.http;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;

/**
 * Takes the answer of a Request from OkHttp and hands it on through the request's executor (or
 * its ExecutionMode): onFailure for no answer or an HTTP error status, then onFinish. Subclasses
 * read the body in handleResponse and report success themselves. This base reads nothing.
 */
public class Callback implements okhttp3.Callback {

    public static final Callback DEFAULT = new Callback();

    private Request request;

    public void setRequest(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    /**
     * The value of the Accept header sent with the request; "" sends none.
     */
    public String accept() {
        return "";
    }

    @Override
    public final void onFailure(Call call, final IOException e) {
        final Response response = Response.create(request, 0, String.valueOf(e.getMessage()));
        deliver(() -> {
            onFailure(response, e);
            onFinish(response);
        });
    }

    @Override
    public final void onResponse(Call call, okhttp3.Response rawResponse) {
        final Response response = Response.create(request, rawResponse);
        try {
            if (!rawResponse.isSuccessful()) {
                throw new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message());
            }
            handleResponse(response);
        } catch (final Exception e) {
            deliver(() -> onFailure(response, e));
        } finally {
            rawResponse.close();
        }
        deliver(() -> onFinish(response));
    }

    /**
     * Runs on the thread that got the answer, with a successful status.
     */
    protected void handleResponse(Response response) throws Exception {
    }

    protected void onFailure(Response response, Throwable e) {
    }

    protected void onFinish(Response response) {
    }

    protected void deliver(Runnable task) {
        Executor executor = request.getExecutor();
        (executor != null ? executor : request.getThreadMode().createExecutor()).execute(task);
    }
}
