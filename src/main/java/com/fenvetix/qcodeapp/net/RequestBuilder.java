package com.fenvetix.qcodeapp.net;

import android.support.annotation.NonNull;

import com.fenvetix.platform.route.RouteRegistry;
import com.fenvetix.platform.route.SchemeEntry;

import okhttp3.Headers;

/**
 * 网络请求构建接口
 */
public abstract class RequestBuilder {

    /**
     * split treats this as a regex, and "://" contains no regex metacharacters, so it matches
     * literally.
     */
    private final static String schemeSeparator = "://";

    /**
     * 通过url构建Builder实例
     */
    public static RequestBuilder createFromUrl(@NonNull String url) {
        // A string without "://" counts as a path under the default scheme "msvr", so
        // "api/qr/user/login" resolves through the "msvr" entry. A second "://" gives three parts
        // and throws, and "://" alone splits to an empty array and also throws.
        String[] parts = url.split(schemeSeparator);
        if (parts.length < 1 || parts.length > 2) {
            throw new RuntimeException("Your url is not correct.");
        }
        if (parts.length == 1) {
            parts = new String[]{"msvr", parts[0]};
        }
        String scheme = parts[0];
        String path = parts[1];

        // An unknown scheme, a missing class, a class that is not a RequestBuilder, or a missing
        // no-argument constructor all end in the same request.xml message, and the original
        // exception is dropped.
        SchemeEntry entry = RouteRegistry.getInstance().getEntry(scheme);
        try {
            Class<?> clazz = Class.forName(entry.className);
            RequestBuilder builder = (RequestBuilder) clazz.newInstance();
            if ("/".equals(entry.url)) {
                return builder.setUrl(url);
            } else {
                return builder.setUrl(builder.host().concat(path));
            }
        } catch (Exception e) {
            throw new RuntimeException("Please check your res/xml/request.xml");
        }
    }

    /**
     * Resolves the URL the same way as createFromUrl but returns only the string. The class is
     * still loaded in both branches, so a bad className fails even for "/" entries, while an
     * instance is created only when host() is needed.
     */
    public static String resolveUrl(@NonNull String url) {
        String[] parts = url.split(schemeSeparator);
        if (parts.length < 1 || parts.length > 2) {
            throw new RuntimeException("Your url is not correct.");
        }
        if (parts.length == 1) {
            parts = new String[]{"msvr", parts[0]};
        }
        String scheme = parts[0];
        String path = parts[1];

        SchemeEntry entry = RouteRegistry.getInstance().getEntry(scheme);
        try {
            Class<?> clazz = Class.forName(entry.className);
            if ("/".equals(entry.url)) {
                return url;
            } else {
                RequestBuilder builder = (RequestBuilder) clazz.newInstance();
                return builder.host().concat(path);
            }
        } catch (Exception e) {
            throw new RuntimeException("Please check your res/xml/request.xml");
        }
    }

    /**
     * 设置url
     */
    public abstract RequestBuilder setUrl(String url);

    /**
     * 设置请求方法 (HttpMethod): every caller passes the HTTP method here.
     */
    public abstract RequestBuilder setRelativeUrl(String relativeUrl);

    /**
     * 设置相对路径
     */
    public abstract RequestBuilder setPath(String path);

    /**
     * 设置tag
     */
    public abstract RequestBuilder setTag(Object tag);

    /**
     * 设置请求体
     */
    public abstract RequestBuilder setBody(RequestParams body);

    public abstract RequestBuilder setHeaders(Headers headers);

    /**
     * 设置回调
     */
    public abstract RequestBuilder setCallback(ResponseCallback callback);

    /**
     * 设置超时重试的次数
     */
    public abstract RequestBuilder setRetryCount(int count);

    /**
     * 设置允许网络缓存
     */
    public abstract RequestBuilder setCacheEnabled();

    /**
     * 设置网络异常重试
     */
    public abstract RequestBuilder setRetryEnabled();

    /**
     * 设置开启DEBUG模式
     */
    public abstract RequestBuilder setDebug();

    /**
     * 设置用于开启日志输出
     */
    public abstract RequestBuilder setLogging();

    /**
     * 获取Host
     */
    public abstract String host();

    /**
     * 开始执行请求: the request is sent asynchronously and its callback gets the answer on the
     * main thread.
     */
    public abstract RequestBuilder execute();
}
