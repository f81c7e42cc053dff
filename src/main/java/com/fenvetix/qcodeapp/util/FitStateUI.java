/*
 * Switches an activity's status bar text and icons between dark and light. The standard path sets
 * or clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view. The vendor path first sets a
 * vendor-specific window bit through reflection, and then always runs the standard path as well.
 */
package com.fenvetix.qcodeapp.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 状态栏文字图标颜色
 */
public class FitStateUI {

    /** dark 为 true 时状态栏文字图标为深色（API 23 起） */
    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The current flags are read first so that every other system UI bit is kept.
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** 魅族旧系统另有 meizuFlags 开关，其余机型同 setStatusBarDarkIcon */
    public static void setMeiZuStatusBarDarkIcon(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag constant is a static field, hence getInt(null). The per-window field is
            // read from lp, and the bit is then OR-ed in or masked out.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            // 非魅族机型没有这两个字段
        }
        setStatusBarDarkIcon(activity, dark);
    }
}
