/*
 * Wraps a built okhttp3.Request with the callback, params, timeout, executor and thread mode
 * chosen for it. Builder gathers URL, headers, method and params in an OkHttp builder, and build()
 * merges the params into the URL for GET or into a body for methods other than HEAD. enqueue and
 * execute hand the timeout to HttpManager, bind the callback to this request and send a start
 * event for an EventCallback. They then run one lazily created Call, and cancel2 acts on that same
 * Call, so each Request drives at most one Call.
 */
package com.fenvetix.foundation.http;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public final class Request {

    /**
     * Most getters read through to this object, so URL, headers and body already contain the
     * params merged in build().
     */
    private final okhttp3.Request rawRequest;

    private final Callback callback;

    private final RequestParams params;

    private final int timeout;
    /**
     * The executor and thread mode are only stored and returned here; nothing in this class
     * dispatches on them.
     */
    private final Executor mExecutor;
    private final ExecutionMode threadMode;

    /**
     * Created on first use by getCall and then reused, which is why it is not final.
     */
    private Call call;

    public static Builder builder() {
        return new Builder();
    }

    private Request(Builder builder) {
        this.rawRequest = builder.request;
        this.params = builder.params;
        this.callback = builder.callback;
        this.timeout = builder.timeout;
        this.mExecutor = builder.mExecutor;
        this.threadMode = builder.threadMode;
    }

    public okhttp3.Request getRawRequest() {
        return rawRequest;
    }

    public HttpUrl getUrl() {
        return rawRequest.url();
    }

    public String method() {
        return rawRequest.method();
    }

    public Headers getHeaders() {
        return rawRequest.headers();
    }

    public String header(String name) {
        return rawRequest.header(name);
    }

    public List<String> headers(String name) {
        return rawRequest.headers(name);
    }

    public RequestBody getBody() {
        return rawRequest.body();
    }

    public Object tag() {
        return rawRequest.tag();
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public Callback getCallback() {
        return callback;
    }

    public CacheControl getCacheControl() {
        return rawRequest.cacheControl();
    }

    public boolean isHttps() {
        return rawRequest.isHttps();
    }

    public int getTimeout() {
        return timeout;
    }

    public Executor getExecutor() {
        return mExecutor;
    }

    public ExecutionMode getThreadMode() {
        return threadMode;
    }

    public RequestParams getParams() {
        return params;
    }

    /**
     * 异步发送请求
     */
    public Request enqueue() {
        // Done before getCall, so a Call first created here is made after HttpManager has been
        // given this timeout.
        HttpManager.getInstance().setTimeouts(getTimeout());
        Callback _requestCallback = getCallback();
        _requestCallback.setRequest(this);

        // sendStartEvent runs before the call is queued, so it comes before any response or
        // failure handling.
        if (_requestCallback instanceof EventCallback) {
            ((EventCallback)_requestCallback).sendStartEvent();
        }

        // The same Callback object serves as OkHttp's callback, so OkHttp calls its onResponse or
        // onFailure once the call ends.
        getCall().enqueue(_requestCallback);
        
        return this;
    }

    /**
     * 同步发送请求. The callback takes the answer (it reads the body) or the failure before this
     * returns and hands its events to the request's executor; a call that got no answer gives a
     * status-only response with code 0.
     */
    public Response execute() throws IOException {
        HttpManager.getInstance().setTimeouts(getTimeout());
        Callback _requestCallback = getCallback();
        _requestCallback.setRequest(this);
        if (_requestCallback instanceof EventCallback) {
            ((EventCallback)_requestCallback).sendStartEvent();
        }
        try {
            // Blocks the calling thread; getCall returns the same memoized Call here and in the
            // lines below.
            okhttp3.Response rawResponse = getCall().execute();
            _requestCallback.onResponse(getCall(), rawResponse);
            return Response.create(this, rawResponse);
        } catch (IOException e) {
            _requestCallback.onFailure(getCall(), e);
            // String.valueOf turns a null exception message into the text null, so the message is
            // never null; code 0 marks that no HTTP status exists.
            return Response.create(this, 0, String.valueOf(e.getMessage()));
        }
    }

    /**
     * 取消
     */
    public Request cancel2() {
        // If cancel2 runs before enqueue or execute, getCall creates the Call here and cancels it,
        // and a later send uses that canceled Call.
        if (! getCall().isCanceled()) {
            getCall().cancel();
        }
        return this;
    }

    /**
     * Built from the client HttpManager holds at first use and from the raw request, then cached
     * in call.
     */
    private Call getCall() {
        if (call == null) {
            call = HttpManager.getInstance().getClient().newCall(getRawRequest());
        }

        return call;
    }

    @Override
    public String toString() {
        return rawRequest.toString();
    }

    public static class Builder {

        okhttp3.Request request;
        Callback callback = Callback.DEFAULT;
        /**
         * Kept only as text until build(), so the method and the params can be set in any order.
         */
        private String method = "GET";
        okhttp3.Request.Builder okHttpBuilder = new okhttp3.Request.Builder();
        int timeout = 30;
        RequestParams params = new RequestParams();
        /**
         * Has no default and stays null unless setExecutor is called.
         */
        Executor mExecutor;
        ExecutionMode threadMode = ExecutionMode.MAIN;

        private static final String TAG = Builder.class.getSimpleName();

        public Builder() {
        }

        /**
         * Copies every setting of an existing request; the OkHttp builder starts from the built
         * raw request, so its URL, headers and body carry over.
         */
        private Builder(Request request) {
            this.callback = request.callback;
            this.method = request.method();
            this.params = request.params;
            this.okHttpBuilder = request.rawRequest.newBuilder();
            this.timeout = request.timeout;
            this.mExecutor = request.mExecutor;
            this.threadMode = request.threadMode;
        }

        public Builder setUrl(HttpUrl url) {
            okHttpBuilder.url(url);
            return this;
        }

        /**
         * setUrlString and setRawUrl both pass the text to OkHttp's url(String); whichever URL
         * setter runs last wins.
         */
        public Builder setUrlString(String url) {
            okHttpBuilder.url(url);
            return this;
        }

        public Builder setUrl(URL url) {
            okHttpBuilder.url(url);
            return this;
        }

        /**
         * Replaces any values already stored under this name, while addHeader below appends
         * another value.
         */
        public Builder setHeader(String name, String value) {
            okHttpBuilder.header(name, value);
            return this;
        }

        public Builder addHeader(String name, String value) {
            okHttpBuilder.addHeader(name, value);
            return this;
        }
        
        public Builder setRawUrl(String url){
            okHttpBuilder.url(url);
            return this;
        }

        /**
         * Replaces the whole header set, dropping headers added earlier, including a User-Agent
         * set through setUserAgent.
         */
        public Builder setHeaders(Headers headers) {
            okHttpBuilder.headers(headers);
            return this;
        }

        public Builder setCacheControl(CacheControl cacheControl) {
            okHttpBuilder.cacheControl(cacheControl);
            return this;
        }

        public Builder get() {
            return setMethod("GET");
        }

        public Builder head() {
            return setMethod("HEAD");
        }

        public Builder post() {
            return setMethod("POST");
        }

        public Builder delete() {
            return setMethod("DELETE");
        }

        public Builder put() {
            return setMethod("PUT");
        }

        public Builder patch() {
            return setMethod("PATCH");
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder addStream(String key, InputStream stream, final String fileName, String contentType) {
            params.put(key, stream, fileName, contentType);
            return this;
        }

        public Builder addFile(String key, File file, String contentType) {
            // A missing file is only logged, so the builder goes on and build() still runs.
            try {
                params.put(key, file, contentType);
            } catch (FileNotFoundException e) {
                Log.e(TAG, e.getMessage(), e);
            }

            return this;
        }

        public Builder setParams(RequestParams params) {
            if (params != null) {
                this.params = params;
            }
            return this;
        }

        public Builder setMethod(@NonNull String method) {
            this.method = method;
            return this;
        }

        public Builder setTag(Object tag) {
            okHttpBuilder.tag(tag);
            return this;
        }

        public Builder setCallback(@NonNull Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 超时时间
         */
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.mExecutor = executor;
            return this;
        }

        public Builder setThreadMode(ExecutionMode threadMode) {
            this.threadMode = threadMode;
            return this;
        }
        /**
         * 设置User-Agent
         */
        public Builder setUserAgent(String userAgent){
            this.setHeader("User-Agent", userAgent);
            return this;
        }

        public Request build() {
            // build() also hands the timeout to HttpManager, and enqueue and execute do so again
            // later.
            HttpManager.getInstance().setTimeouts(timeout);

            // accept
            if (! "".equals(callback.accept())) {
                addHeader("Accept", callback.accept());
            }

            // Matching is case-sensitive, so every other name, such as POST or get, takes the
            // default branch; each branch calls OkHttp's build(), which throws
            // IllegalStateException if no URL was set.
            switch (method) {
                case "GET" :
                    okHttpBuilder.method(method, null);
                    // This first build only yields the current HttpUrl; the next line rebuilds
                    // with the URL returned by appendToUrl.
                    request = okHttpBuilder.build();
                    request = okHttpBuilder.url(params.appendToUrl(request.url())).build();
                    break;
                case "HEAD" :
                    okHttpBuilder.method(method, null);
                    request = okHttpBuilder.build();
                    break;
                default :
                    // A throwaway build supplies the headers set so far, including the Accept
                    // added above, to createBody.
                    okHttpBuilder.method(method, params.createBody(okHttpBuilder.build().headers()));
                    request = okHttpBuilder.build();
                    break;
            }

            return new Request(this);
        }
    }
}
