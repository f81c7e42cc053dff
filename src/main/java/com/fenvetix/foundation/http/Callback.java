package com.fenvetix.foundation.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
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

    /** What handleResponse delivers, run in onFinish's task so that it comes first. */
    private final ThreadLocal<List<Runnable>> results = new ThreadLocal<>();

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
        final List<Runnable> delivered = new ArrayList<>();
        results.set(delivered);
        Exception failure = null;
        try {
            if (!rawResponse.isSuccessful()) {
                throw new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message());
            }
            handleResponse(response);
        } catch (final Exception e) {
            failure = e;
        } finally {
            results.remove();
            rawResponse.close();
        }
        final Exception caught = failure;
        deliver(() -> {
            Exception error = caught;
            try {
                for (Runnable result : delivered) {
                    result.run();
                }
            } catch (Exception e) {
                error = e;
            }
            if (error != null) {
                onFailure(response, error);
            }
            onFinish(response);
        });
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
        if (results.get() != null) {
            results.get().add(task);
            return;
        }
        Executor executor = request.getExecutor();
        (executor != null ? executor : request.getThreadMode().createExecutor()).execute(task);
    }
}
