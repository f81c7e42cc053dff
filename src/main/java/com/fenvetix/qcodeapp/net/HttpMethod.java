/*
 * String constants for the HTTP method names, plus a marker annotation kept only in source, so the
 * annotation is gone from compiled classes and cannot be read at run time.
 */
package com.fenvetix.qcodeapp.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * HTTP请求Method
 *
 */
public interface HttpMethod {
    String postMethod = "POST";
    String getMethod = "GET";
    String headMethod = "HEAD";
    String deleteMethod = "DELETE";
    String putMethod = "PUT";
    String patchMethod = "PATCH";

    @Retention(RetentionPolicy.SOURCE)
    @interface HttpMethodType{}
}
