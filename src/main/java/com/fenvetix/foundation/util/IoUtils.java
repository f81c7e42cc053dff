/*
 * Closes a stream and swallows any exception from the close, so cleanup in finally blocks never
 * masks the main outcome.
 */
package com.fenvetix.foundation.util;

import java.io.Closeable;

/**
 * 流工具
 */
public class IoUtils {

    private IoUtils() {
        throw new AssertionError();
    }

    /** 关闭时的异常忽略；null 也可以传入 */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
