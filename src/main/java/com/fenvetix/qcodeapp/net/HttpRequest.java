package com.fenvetix.qcodeapp.net;

import com.fenvetix.foundation.http.Request;
import com.fenvetix.platform.route.RouteRegistry;
import com.fenvetix.qcodeapp.AppApplication;
import com.fenvetix.qcodeapp.util.DataBaseOperateUtil;
import com.fenvetix.qcodeapp.util.LogUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

/**
 * The RequestBuilder that res/xml/request.xml names. It builds an OkHttp request from what was
 * set, sends it with ApiClient's client and hands the answer to its ResponseCallback; it is also
 * the request a NetResponse refers to (as foundation.http.Request is for its Response).
 */
public class HttpRequest extends RequestBuilder {

    private String url;
    private String method = HttpMethod.getMethod;
    private Object tag;
    private RequestParams body = new RequestParams();
    private Headers.Builder headers = new Headers.Builder();
    private ResponseCallback callback;
    private int retryCount;
    private boolean retryEnabled;
    private boolean cacheEnabled;
    private boolean logging;
    private okhttp3.Request request;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Every caller passes the HTTP method here (HttpMethod: "GET", "POST"...).
     */
    @Override
    public RequestBuilder setRelativeUrl(String relativeUrl) {
        this.method = relativeUrl;
        return this;
    }

    @Override
    public RequestBuilder setPath(String path) {
        return setUrl(host().concat(path));
    }

    @Override
    public RequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public RequestBuilder setBody(RequestParams body) {
        if (body != null) {
            this.body = body;
        }
        return this;
    }

    @Override
    public RequestBuilder setHeaders(Headers headers) {
        this.headers = headers.newBuilder();
        return this;
    }

    @Override
    public RequestBuilder setCallback(ResponseCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * A call that times out is sent again, up to count times.
     */
    @Override
    public RequestBuilder setRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    /**
     * Without it every answer comes from the network, not from a cache.
     */
    @Override
    public RequestBuilder setCacheEnabled() {
        this.cacheEnabled = true;
        return this;
    }

    /**
     * A call that fails for another reason than a timeout is sent once more.
     */
    @Override
    public RequestBuilder setRetryEnabled() {
        this.retryEnabled = true;
        return this;
    }

    @Override
    public RequestBuilder setDebug() {
        return setLogging();
    }

    @Override
    public RequestBuilder setLogging() {
        this.logging = true;
        return this;
    }

    /**
     * The host of the msvr scheme in res/xml/request.xml.
     */
    @Override
    public String host() {
        return RouteRegistry.getInstance().getEntry("msvr").url;
    }

    @Override
    public RequestBuilder execute() {
        enqueue();
        return this;
    }

    public Object tag() {
        return tag;
    }

    /**
     * Built once, from what was set until then, by foundation.http.Request's builder (a GET
     * carries the params in the query string).
     */
    public okhttp3.Request getRequest() {
        if (request == null) {
            Request.Builder builder = Request.builder().setUrlString(url).setHeaders(headers.build()).setTag(tag)
                    .setMethod(method).setParams(body);
            // The signed-in user's token goes with every request; the server answers 401 or 403
            // without a valid one.
            String token = DataBaseOperateUtil.getToken(AppApplication.getInstance());
            if (token != null && !token.isEmpty()) {
                builder.setHeader("token", token);
            }
            if (!cacheEnabled) {
                builder.setCacheControl(CacheControl.FORCE_NETWORK);
            }
            request = builder.build().getRawRequest();
        }
        return request;
    }

    /**
     * 异步发送请求: the callback, if any, hears of it on the main thread.
     */
    public void enqueue() {
        if (callback != null) {
            final ResponseCallback cb = callback;
            cb.runOnMainThread(cb::onStart);
        }
        send(ApiClient.getInstance().getClient().newCall(getRequest()), 0);
    }

    private void send(Call call, final int tries) {
        final ResponseCallback cb = callback;
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                boolean timeout = e instanceof SocketTimeoutException;
                if (!call.isCanceled() && tries < (timeout ? retryCount : retryEnabled ? 1 : 0)) {
                    send(call.clone(), tries + 1);
                    return;
                }
                if (logging) {
                    LogUtils.d(method + " " + url + " failed", e);
                }
                if (cb != null) {
                    cb.fail(NetResponse.build(HttpRequest.this, timeout ? 1000 : 0, String.valueOf(e.getMessage())), e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (logging) {
                    LogUtils.d(method + " " + url + " " + response.code());
                }
                if (cb != null) {
                    cb.handle(NetResponse.wrap(HttpRequest.this, response));
                } else {
                    response.close();
                }
            }
        });
    }

    public static class Builder {

        private final HttpRequest request = new HttpRequest();

        public Builder setUrl(String url) {
            request.setUrl(url);
            return this;
        }

        public Builder addHeader(String name, String value) {
            request.headers.add(name, value);
            return this;
        }

        public Builder setMethod(String method) {
            request.setRelativeUrl(method);
            return this;
        }

        public Builder setHandler(ResponseCallback handler) {
            request.setCallback(handler);
            return this;
        }

        public HttpRequest build() {
            return request;
        }
    }
}
