/*
 * Shows short toasts from text or a string resource. A null context or empty text shows nothing.
 */
package com.fenvetix.platform.telephony;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtil {

    /**
     * Static-only class; the constructor throws, so even a reflective call cannot create an
     * instance.
     */
    private ToastUtil() {
        throw new AssertionError();
    }

    /** 显示一段文字；空文字不提示 */
    public static void showToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Uses the application context, so the toast holds no reference to the context passed in.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** 显示字符串资源 */
    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        // The resolved resource text goes through the same empty-text check.
        showToast(context, context.getString(resId));
    }
}
