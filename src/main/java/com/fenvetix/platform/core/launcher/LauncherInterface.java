package com.fenvetix.platform.core.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * An {@link Activity} can implement this interface OR set launcher by {@link Launcher#setLauncherInterface(LauncherInterface)}
 * to toggle launcher features.
 */
public interface LauncherInterface {

    /**
     * @return Tag of the bundle that holds the launcher config; empty means the default one
     */
    String launcherTag();

    /**
     * @return True stops the launch.
     */
    boolean preLauncher(Activity activity, String tag, @Nullable Bundle bundle, int requestCode);

    /**
     * Launch with {@code param}
     *
     * @param activity Activity starts the next activity
     * @param param    {@link LauncherParam}
     * @param bundle   Bundle object pass through
     * @return The Intent of be start activity. null will stop the launch
     */
    Intent handleLauncherParam(Activity activity, @Nullable LauncherParam param, @Nullable Bundle bundle);

    /**
     * 启动完成后调用
     *
     * @param tag         启动的 action
     * @param bundle      传入的数据
     * @param requestCode Activity 请求码
     */
    void finishLauncher(String tag, @Nullable Bundle bundle, int requestCode);
}
