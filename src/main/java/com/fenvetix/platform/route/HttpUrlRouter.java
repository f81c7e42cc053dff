/*
 * Collects request settings in one shared Request.Builder through chained setters, each returning
 * this, then sends a request built from it, synchronously, in getResponseHandler. Cache mode,
 * method, tag, headers, params and callback go straight into the builder. The log flag and
 * retryCount stay in fields that are read only while sending. host() reads the url of the "msvr"
 * entry from RouteRegistry. Settings stay in the builder after a send, so a reused instance sends
 * with everything set on it before.
 */
package com.fenvetix.platform.route;

import android.util.Log;

import com.fenvetix.foundation.http.Request;
import com.fenvetix.foundation.http.RequestCallback;
import com.fenvetix.foundation.http.RequestParams;
import com.fenvetix.foundation.http.Response;

import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Headers;

/**
 * The UrlRouter that res/xml/request.xml names: builds a {@link Request} and sends it at once
 * with {@link #getResponseHandler()}; its host is the "msvr" entry's url.
 */
public class HttpUrlRouter extends UrlRouter {

    private static final String TAG = "UrlRouter";

    /**
     * Every setter writes into this one builder, and each send attempt builds a new Request from
     * its current state.
     */
    private final Request.Builder builder = Request.builder();
    private boolean log;
    /**
     * Extra attempts after the first, so 0 means one send; a negative value means nothing is sent
     * and getResponseHandler returns null.
     */
    private int retryCount;

    @Override
    public UrlRouter withUrl(String url) {
        builder.setUrlString(url);
        return this;
    }

    @Override
    public String host() {
        return RouteRegistry.getInstance().getEntry("msvr").url;
    }

    @Override
    public UrlRouter enableCache() {
        // A CacheControl with no directives, so the normal HTTP cache rules apply.
        builder.setCacheControl(new CacheControl.Builder().build());
        return this;
    }

    @Override
    public UrlRouter disableCache() {
        // FORCE_NETWORK makes OkHttp skip the cache and always ask the server.
        builder.setCacheControl(CacheControl.FORCE_NETWORK);
        return this;
    }

    @Override
    public UrlRouter enableLog() {
        log = true;
        return this;
    }

    @Override
    public UrlRouter disableLog() {
        log = false;
        return this;
    }

    /** A RequestParams or a Map of fields. */
    @Override
    @SuppressWarnings("unchecked")
    public UrlRouter setBody(Object requestBody) {
        // Any other type, null included, leaves the params already set in the builder as they
        // were.
        if (requestBody instanceof RequestParams) {
            builder.setParams((RequestParams) requestBody);
        } else if (requestBody instanceof Map) {
            // The cast is unchecked; keys and values are read as strings, so other value types
            // fail only when the params use them.
            builder.setParams(new RequestParams((Map<String, String>) requestBody));
        }
        return this;
    }

    @Override
    public UrlRouter withMethod(String method) {
        builder.setMethod(method);
        return this;
    }

    @Override
    public UrlRouter withTag(String tag) {
        builder.setTag(tag);
        return this;
    }

    @Override
    public UrlRouter withRequestBody(RequestParams requestParams) {
        builder.setParams(requestParams);
        return this;
    }

    @Override
    public UrlRouter withHeaders(Headers headers) {
        builder.setHeaders(headers);
        return this;
    }

    /** Sends the request and waits for it; a request that got no answer is sent again up to the retry count. */
    @Override
    public Response getResponseHandler() {
        Response response = null;
        // Sends again while attempts remain and the last answer is missing or has code 0; for
        // example, with retryCount 2 and codes 0, 0, 200 it sends three times and returns the 200
        // response, and with codes 0, 0, 0 it returns the last code-0 response.
        for (int i = 0; i <= retryCount && (response == null || response.code() == 0); i++) {
            try {
                response = builder.build().execute();
            } catch (Exception e) {
                // A thrown failure ends the loop at once, wrapped as unchecked, so only code-0
                // responses are retried.
                throw new RuntimeException(e);
            }
            if (log) {
                // Logs one line per attempt, so a retried request shows up once for each send.
                Log.d(TAG, response.getRequest() + " -> " + response.code());
            }
        }
        return response;
    }

    @Override
    public UrlRouter setCallback(RequestCallback callback) {
        builder.setCallback(callback);
        return this;
    }

    @Override
    public UrlRouter setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }
}
