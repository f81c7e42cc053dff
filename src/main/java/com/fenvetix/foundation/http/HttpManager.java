/*
 * Keeps one shared OkHttpClient behind a double-checked singleton, and the first build puts the
 * interceptor that InterceptorHolder holds at that moment in front of every call. setTimeouts
 * replaces the client under the instance lock, and getClient reads it under the same lock, so
 * callers get either the old client or the new one, complete. cancelByTag walks the current
 * client's dispatcher, queued calls first and then running ones, and cancels each call whose
 * request tag equals the given string.
 */
package com.fenvetix.foundation.http;

import com.fenvetix.foundation.http.interceptor.InterceptorHolder;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient that Requests are sent with.
 */
public class HttpManager {

    /**
     * Volatile so that the unlocked first check in getInstance never sees an instance that is only
     * partly built.
     */
    private static volatile HttpManager instance;

    private OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(InterceptorHolder.interceptor.get()).build();

    /**
     * -1 marks that setTimeouts has not run yet; a call with the same value as the last one keeps
     * the current client.
     */
    private int timeout = -1;

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Seconds for connect, read and write. The rebuilt client shares the old one's dispatcher, so
     * calls already sent can still be cancelled.
     */
    public synchronized HttpManager setTimeouts(int seconds) {
        if (seconds != timeout) {
            timeout = seconds;
            client = client.newBuilder().connectTimeout(seconds, TimeUnit.SECONDS)
                    .readTimeout(seconds, TimeUnit.SECONDS).writeTimeout(seconds, TimeUnit.SECONDS).build();
        }
        return this;
    }

    public synchronized OkHttpClient getClient() {
        return client;
    }

    public HttpManager cancelByTag(String tag) {
        for (Call call : getClient().dispatcher().queuedCalls()) {
            // tag.equals puts the argument first, so calls with no tag are skipped, while a null
            // argument throws a NullPointerException.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        return this;
    }
}
