/*
 * Holds one lazily created, process-wide OkHttpClient, built with the interceptor from
 * InterceptorHolder and, when both SslHelper parts load, a TLS socket factory that presents a
 * client certificate plus a single-host name check. The timeout setters swap in a rebuilt copy of
 * the client, so a reference taken earlier from getClient() keeps its old settings. The cancel
 * methods act on the dispatcher of whichever client is current. createService needs no instance
 * and just forwards to HttpBinderFactory.
 */
package com.fenvetix.qcodeapp.net;

import com.fenvetix.foundation.http.interceptor.InterceptorHolder;
import com.fenvetix.qcodeapp.util.LogUtils;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * OkHttp管理类
 *
 */
public final class ApiClient {

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a
     * reference to a partly constructed ApiClient.
     */
    private static volatile ApiClient instance;

    private OkHttpClient client;

    private ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(InterceptorHolder.interceptor.get());

        // Both helpers catch their own failures and return null, so this catch handles anything
        // else; in every failure case the builder keeps OkHttp's default TLS and hostname checks.
        try {
            X509TrustManager trustManager = SslHelper.createTrustManager();
            SSLSocketFactory sslSocketFactory = SslHelper.createSocketFactory(trustManager);

            //双向ssl校验
            if (trustManager != null && sslSocketFactory != null) {
                builder = builder.sslSocketFactory(sslSocketFactory, trustManager)
                        .hostnameVerifier(new SslHelper.HostnameVerifierImpl());
            }
        } catch (Exception e) {
            LogUtils.d("双向认证失败", e);
            e.printStackTrace();
        }
        client = builder.build();
    }

    /**
     * Double-checked locking: the unlocked check makes later calls cheap, and the second check
     * inside the lock stops two racing first callers from building two clients.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public static <T> T createService(Class<T> service) {
        return HttpBinderFactory.createBinder(service);
    }

    public OkHttpClient getClient() {
        if (client == null) {
            throw new IllegalArgumentException("OkHttpClient cannot be null, please call the MHttp#client(OkHttpClient client) method first.");
        }
        return client;
    }

    /**
     * Applies the same value in seconds to all three timeouts, so setTimeout(30) gives 30 s each;
     * every setter rebuilds the client, so this builds three new clients in a row.
     */
    public ApiClient setTimeout(int timeout) {
        setConnectTimeout(timeout, TimeUnit.SECONDS);
        setReadTimeout(timeout, TimeUnit.SECONDS);
        setWriteTimeout(timeout, TimeUnit.SECONDS);
        return this;
    }

    /**
     * Replaces the client with a copy that differs only in connect timeout, and later getClient()
     * calls return the copy.
     */
    public ApiClient setConnectTimeout(long timeout, TimeUnit unit) {
        client = client.newBuilder()
                .connectTimeout(timeout, unit)
                .build();
        return this;
    }

    public ApiClient setReadTimeout(long timeout, TimeUnit unit) {
        client = client.newBuilder()
                .readTimeout(timeout, unit)
                .build();
        return this;
    }

    public ApiClient setWriteTimeout(long timeout, TimeUnit unit) {
        client = client.newBuilder()
                .writeTimeout(timeout, unit)
                .build();
        return this;
    }

    public ApiClient cancelAll() {
        client.dispatcher().cancelAll();
        return this;
    }

    /**
     * Queued calls are scanned first, then running ones. Matching uses tag.equals on each
     * request's tag, so a null tag throws NullPointerException once there is any call to check.
     */
    public ApiClient cancelByTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        return this;
    }
}
