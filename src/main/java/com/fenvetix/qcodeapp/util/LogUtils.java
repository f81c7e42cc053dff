/*
 * Tags each message with its caller's class, method and line, then either passes it to
 * android.util.Log or appends it to a per-day file under the public external storage root. Every
 * level method takes the caller's stack frame and builds the tag from it. d(String) goes to Log
 * unless isSaveLog is set, e and i always go to the file, and the other overloads go to Log. Each
 * file write runs on its own thread, and creating a day's file also sweeps out files older than
 * three days. A per-thread reusable Formatter backs format.
 */
package com.fenvetix.qcodeapp.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class LogUtils {

    /**
     * Constant switches: setting one to false makes that level's methods return before any tag is
     * built.
     */
    private static final boolean allowV = true; // verbose
    private static final boolean allowD = true; // debug
    private static final boolean allowI = true; // info
    private static final boolean allowW = true; // warning
    private static final boolean allowE = true; // error
    /**
     * Read only by d(String); e and i write to the file, and the other levels go to Log, whatever
     * its value.
     */
    private static final boolean isSaveLog = false;// 保存日志

    /**
     * On Android File.separator is "/". So every tag starts with "fenvetix/qcode:" and log files sit
     * under <public external root>/fenvetix/qcode/.
     */
    private static final String customTagPrefix = "fenvetix"+ File.separator+"qcode";

    private static final String ROOT = Environment.getExternalStoragePublicDirectory("").getPath();
    /**
     * Ends with a separator, so writeLog can append the day's file name directly.
     */
    private static final String PATH_LOG_INFO = ROOT + File.separator + customTagPrefix+ File.separator;

    private LogUtils() {
    }



    private static String generateTag(StackTraceElement caller) {
        String tag = "%s.%s(Line:%d)"; // 占位符
        String callerClazzName = caller.getClassName(); // 获取到类名
        callerClazzName = callerClazzName.substring(callerClazzName
                .lastIndexOf(".") + 1);
        tag = String.format(Locale.getDefault(), tag, callerClazzName, caller.getMethodName(), caller.getLineNumber()); // 替换
        tag = TextUtils.isEmpty(customTagPrefix) ? tag : customTagPrefix + ":"
                + tag;
        return tag;
    }

    public static void d(String content) {
        if (!allowD)
            return;
        String tag = generateTag(getCallerStackTraceElement());
        if (isSaveLog) {
            writeLogThread(PATH_LOG_INFO, tag, content);
        } else {

            Log.d(tag, content);
        }
    }

    /**
     * Unlike d(String), this overload never writes to the file; the throwable goes to Log.
     */
    public static void d(String content, Throwable tr) {
        if (!allowD)
            return;
        String tag = generateTag(getCallerStackTraceElement());
        Log.d(tag, content, tr);
    }

    public static void e(String content) {
        if (!allowE)
            return;
        String tag = generateTag(getCallerStackTraceElement());
        writeLogThread(PATH_LOG_INFO, tag, content);
    }

    public static void e(String content, Throwable tr) {
        if (!allowE)
            return;
        String tag = generateTag(getCallerStackTraceElement());
        // The throwable's stack trace follows a newline, so message and trace land in one file
        // entry.
        writeLogThread(PATH_LOG_INFO, tag, content + "\n" + Log.getStackTraceString(tr));
    }

    public static void i(String content) {
        if (!allowI)
            return;
        String tag = generateTag(getCallerStackTraceElement());
        writeLogThread(PATH_LOG_INFO, tag, content);
    }

    public static void i(String content, Throwable tr) {
        if (!allowI)
            return;
        String tag = generateTag(getCallerStackTraceElement());
        writeLogThread(PATH_LOG_INFO, tag, content);
    }

    public static void v(String content) {
        if (!allowV)
            return;
        String tag = generateTag(getCallerStackTraceElement());
        Log.v(tag, content);
    }

    public static void v(String content, Throwable tr) {
        if (!allowV)
            return;
        String tag = generateTag(getCallerStackTraceElement());
        Log.v(tag, content, tr);
    }

    public static void w(String content) {
        if (!allowW)
            return;
        String tag = generateTag(getCallerStackTraceElement());
        Log.w(tag, content);
    }

    public static void w(String content, Throwable tr) {
        if (!allowW)
            return;
        String tag = generateTag(getCallerStackTraceElement());
        Log.w(tag, content, tr);
    }

    public static void w(Throwable tr) {
        if (!allowW)
            return;
        String tag = generateTag(getCallerStackTraceElement());
        Log.w(tag, tr);
    }

    /**
     * 获取调用者信息
     */
    private static StackTraceElement getCallerStackTraceElement() {
        // The fixed index 4 assumes a set call depth: the stack-trace call's own frames, this
        // method, then one public level method called straight from user code. Any extra wrapper
        // between the user code and LogUtils would shift which frame is taken.
        return Thread.currentThread().getStackTrace()[4];
    }

    private static void writeLogThread(final String path, final String tag, final String content) {
        // Each message gets its own new thread, so file I/O stays off the caller's thread; entries
        // written close together may reach the file in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                writeLog(path, tag, content);
            }
        }).start();
    }

    private static void writeLog(String path, String tag, String content) {
        BufferedWriter bw = null;
        Date dt = new Date();
        SimpleDateFormat matter1 = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
        matter1.applyPattern("yyyy");
        String rq = matter1.format(dt);
        // The path grows as PATH_LOG_INFO + yyyy + '-' + MM + '-' + dd + '.log', the same
        // yyyy-MM-dd form that getLong parses back when old files are swept.
        path += rq;
        path += "-";
        matter1.applyPattern("MM");
        rq = matter1.format(dt);
        path += rq;
        path += "-";
        matter1.applyPattern("dd");
        rq = matter1.format(dt);
        path += rq;
        path += ".log";
        // The same Date feeds the timestamp, so an entry's time always falls on its file's day.
        matter1.applyPattern("[yyyy-MM-dd HH:mm:ss]");
        rq = matter1.format(dt);

        File f = new File(path);
        // Directory creation and the three-day sweep run only when today's file is missing, which
        // is normally the first write of a day.
        if (!f.exists()) {
            createDipPath(path);
            clearHistoryLog();
        }

        try {
            // Append mode keeps earlier entries, and FileOutputStream creates the file if
            // createDipPath did not.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f, true)));
            String tmp = rq + " " + tag + " " + content;
            // One entry is '[timestamp] tag content' ending in CRLF; content with its own newlines
            // spans several lines.
            bw.write(tmp + "\r\n");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null)
                try {
                    bw.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
        }
    }

    /**
     * 创建目录
     *
     */
    private static void createDipPath(String file) {
        String parentFile = file.substring(0, file.lastIndexOf("/"));
        File file1 = new File(file);
        File parent = new File(parentFile);

        // mkdirs returns false when the directory already exists, so then nothing is created here
        // and the file is left to the FileOutputStream in writeLog.
        if (!(file1.exists()) && (parent.mkdirs())) {
            try {
                if (!file1.createNewFile()) {
                    throw new RuntimeException("file create error!");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除log
     * 3天前的log日志
     */
    private static void clearHistoryLog() {
        long curTime = System.currentTimeMillis();
        File file = new File(PATH_LOG_INFO);
        if (file.exists()) {
            if (file.isDirectory()) {
                try {
                    File[] contents = file.listFiles();

                    for (File f : contents) {
                        long time = getLong(f.getName());
                        // The window is 1000*3600*24*3 = 259,200,000 ms, which fits in int. A name
                        // that getLong cannot parse gives 0, and that file is kept.
                        if (time != 0 && curTime - time > 1000 * 3600
                                * 24 * 3) {
                            boolean delResult = f.delete();
                            if (!delResult) {
                                // Caught below, which also ends the loop, so the remaining files
                                // wait for a later sweep.
                                throw new RuntimeException("file delete error!");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private static long getLong(String filename) {
        long longValue = 0;

        // Parsed in the default time zone, so a file's time is local midnight at the start of its
        // day; the file goes once more than 72 hours have passed since then.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            longValue = simpledateformat.parse(filename.substring(0, filename.lastIndexOf("."))).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return longValue;

    }

    public static String format(String format, Object... args) {
        return thread_local_formatter.get().format(format, args);
    }

    /**
     * Per-thread because StringBuilder and Formatter are not thread-safe; a thread gets its
     * ReusableFormatter on its first format call.
     */
    private static final ThreadLocal<ReusableFormatter> thread_local_formatter =
            new ThreadLocal<ReusableFormatter>() {
                protected ReusableFormatter initialValue() {
                    return new ReusableFormatter();
                }
            };

    private static class ReusableFormatter {

        private final StringBuilder builder;
        private final Formatter formatter;

        ReusableFormatter() {
            builder = new StringBuilder();
            formatter = new Formatter(builder);
        }

        public String format(String format, Object... args) {
            formatter.format(format, args);
            String s = builder.toString();
            // Clearing here keeps this call's text out of the next result.
            builder.setLength(0); // Reset the StringBuilder.
            return s;
        }

    }

}
