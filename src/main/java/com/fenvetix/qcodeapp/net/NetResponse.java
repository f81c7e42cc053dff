/*
 * Pairs an app-level HttpRequest with an OkHttp Response, either by wrapping one received from the
 * network or by building a synthetic one from a code and message; the accessors read status,
 * message and headers from the wrapped response.
 */
package com.fenvetix.qcodeapp.net;

import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Response;

public final class NetResponse {
    private final HttpRequest httpRequest;
    private final Response response;

    // Creates a response locally from a status code and message, tied to the given request.
    public static NetResponse build(HttpRequest httpRequest, int code, String message) {
        // The synthetic response uses HTTP/1.1 and has no body, and OkHttp's build() throws
        // IllegalStateException on a negative code or a null message.
        return new NetResponse(httpRequest, new Response.Builder()
                .request(httpRequest.getRequest())
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message(message)
                .build());
    }

    /**
     * Neither argument is checked here; a null response makes code(), message() and getHeaders()
     * throw NullPointerException.
     */
    public static NetResponse wrap(HttpRequest httpRequest, Response response) {
        return new NetResponse(httpRequest, response);
    }

    private NetResponse(HttpRequest httpRequest, Response response) {
        this.httpRequest = httpRequest;
        this.response = response;
    }

    public HttpRequest getHttpRequest() {
        return this.httpRequest;
    }

    public Response getResponse() {
        return this.response;
    }

    public int code() {
        return this.response.code();
    }

    public String message() {
        return this.response.message();
    }

    public Headers getHeaders() {
        return this.response.headers();
    }
}
