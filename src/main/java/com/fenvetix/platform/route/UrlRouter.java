/*
 * Abstract, chainable request builder whose concrete class is chosen by the url's scheme. create
 * splits the url at ://, looks up the scheme's SchemeEntry in RouteRegistry, instantiates its
 * class through the no-argument constructor and sets the final url; resolveUrl computes that same
 * url without building a request. Subclasses supply host() and the configuration methods.
 */
package com.fenvetix.platform.route;

import android.support.annotation.NonNull;

import com.fenvetix.foundation.http.RequestCallback;
import com.fenvetix.foundation.http.RequestParams;
import com.fenvetix.foundation.http.Response;

import okhttp3.Headers;

/**
 * UrlRouter 拆解Url，并且执行发送请求
 */
public abstract class UrlRouter {
    private static final String SCHEME_SEPARATOR = "://";

    /**
     * 根据request.xml将Url翻译成可以通过okhttp执行的请求
     *
     * @param url
     *         用户请求的url
     * @return 设置好url的请求
     */
    public static UrlRouter create(@NonNull String url) {
        String[] schemes = url.split(SCHEME_SEPARATOR);
        // More than one separator gives over two parts and is rejected.
        if (schemes.length < 1 || schemes.length > 2) {
            throw new RuntimeException("Your url is not correct.");
        }

        if (schemes.length == 1) {
            // A url without a scheme is treated as msvr, e.g. user/info becomes scheme msvr and
            // path user/info.
            schemes = new String[]{"msvr", schemes[0]};
        }

        String scheme = schemes[0];
        String resolveUrl = schemes[1];
        SchemeEntry entry = RouteRegistry.getInstance().getEntry(scheme);

        try {
            UrlRouter request = (UrlRouter) Class.forName(entry.className).newInstance();
            // An entry url of / keeps the whole url, scheme included; otherwise the path is
            // appended to host(), e.g. host X/ and path a/b give X/a/b.
            return "/".equals(entry.url) ? request.withUrl(url) : request.withUrl(request.host().concat(resolveUrl));
        } catch (Exception e) {
            // Any failure, including a missing entry, an unknown class or a class that is not a
            // UrlRouter, surfaces as this RuntimeException.
            throw new RuntimeException("Please check your res/xml/request.xml");
        }
    }


    /**
     * 获取到最终的url
     *
     * @param url
     */
    public static String resolveUrl(@NonNull String url){
        String[] schemes = url.split(SCHEME_SEPARATOR);
        if (schemes.length < 1 || schemes.length > 2) {
            throw new RuntimeException("Your url is not correct.");
        }
        if (schemes.length == 1) {
            schemes = new String[]{"msvr", schemes[0]};
        }
        String scheme = schemes[0];
        String resolveUrl = schemes[1];
        SchemeEntry entry = RouteRegistry.getInstance().getEntry(scheme);
        try {
            Class<?> requestClass =Class.forName(entry.className) ;
            // Same rules as create, but host() is read from a throwaway instance and no url is set
            // on it.
            return "/".equals(entry.url) ? url : ((UrlRouter)requestClass.newInstance()).host().concat(resolveUrl);
        } catch (Exception e) {
            throw new RuntimeException("Please check your res/xml/request.xml");
        }
    }



    /**
     * Sets the target url; create returns whatever router this returns.
     */
    public abstract UrlRouter withUrl(String url);

    /**
     * @return host地址
     */
    public abstract String host();

    public abstract UrlRouter enableCache();

    public abstract UrlRouter disableCache();

    public abstract UrlRouter enableLog();

    public abstract UrlRouter disableLog();

    public abstract UrlRouter setBody(Object requestBody);

    public abstract UrlRouter withMethod(String method);

    public abstract UrlRouter withTag(String tag);

    public abstract UrlRouter withRequestBody(RequestParams requestParams);

    public abstract UrlRouter withHeaders(Headers headers);

    public abstract Response getResponseHandler();

    public abstract UrlRouter setCallback(RequestCallback callback);

    public abstract UrlRouter setRetryCount(int retryCount);

}
