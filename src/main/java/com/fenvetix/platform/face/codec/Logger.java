/*
 * Wraps android.util.Log so that messages are written only while FaceConfig's isAutoUpload flag is
 * true; otherwise every method does nothing.
 */
package com.fenvetix.platform.face.codec;

import android.util.Log;

import com.fenvetix.platform.face.config.FaceConfig;

/**
 * 输出日志的工具
 *
 */
public class Logger {


    /**
     * 分段输出长日志,每段最多800个字符
     *
     * @param tag
     * @param msg
     */
    public static void logLong(String tag, String msg) {
        if (FaceConfig.getInstance().isAutoUpload()) {
            // Long messages are logged at error level in 800-character pieces by recursion: a
            // 2000-character message gives pieces of 800, 800 and 400.
            if (msg.length() > 800) {

                Log.e(tag, msg.substring(0, 800));

                logLong(tag, msg.substring(800, msg.length()));
            } else {

                Log.e(tag, msg);

            }
        }

    }

    /**
     * debug,verbose,error,warn分不同的级别--方便过滤
     *
     * @param tag
     * @param msg
     */
    public static void debug(String tag, String msg) {
        // Only this level appends an arrow suffix to the tag.
        if (FaceConfig.getInstance().isAutoUpload())
            Log.d(tag + "----->", msg);
    }

    public static void verbose(String tag, String msg) {
        if (FaceConfig.getInstance().isAutoUpload())
            Log.v(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (FaceConfig.getInstance().isAutoUpload())
            Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (FaceConfig.getInstance().isAutoUpload())
            Log.w(tag, msg);
    }
}
