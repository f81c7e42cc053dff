package com.fenvetix.foundation.http.interceptor;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;

/**
 * Holds the interceptor that HTTP clients put in front of every call. Until another one is set,
 * it hands each request on unchanged.
 */
public final class InterceptorHolder {

    public static final AtomicReference<Interceptor> interceptor = new AtomicReference<Interceptor>(
            chain -> chain.proceed(chain.request()));

    private InterceptorHolder() {
    }
}
