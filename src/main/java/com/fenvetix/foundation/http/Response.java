/*
 * Pairs a Request with the OkHttp response it produced, and code, message and headers are read
 * straight from that raw response. One factory wraps a real response, while the other builds a
 * status-only one.
 */
package com.fenvetix.foundation.http;

import okhttp3.Headers;
import okhttp3.Protocol;

public final class Response {

    private final Request request;

    private final okhttp3.Response rawResponse;

    /**
     * OkHttp's builder needs a request and a protocol, so the raw request and HTTP/1.1 fill them;
     * no body is set, so the raw response's body() is null.
     */
    public final static Response create(Request request, int code, String message) {
        return new Response(request,
                new okhttp3.Response.Builder().request(request.getRawRequest()).protocol(Protocol.HTTP_1_1)
                        .code(code).message(message).build());
    }

    public final static Response create(Request request, okhttp3.Response rawResponse) {
        return new Response(request, rawResponse);
    }

    private Response(Request request, okhttp3.Response rawResponse) {
        this.request = request;
        this.rawResponse = rawResponse;
    }

    public Request getRequest() {
        return request;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }

    public int code() {
        return rawResponse.code();
    }

    public String message() {
        return rawResponse.message();
    }

    public Headers getHeaders() {
        return rawResponse.headers();
    }

}
