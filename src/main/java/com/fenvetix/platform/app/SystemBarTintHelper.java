package com.fenvetix.platform.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * Tints the status and navigation bars by adding coloured views to the window's decor view.
 */
final class SystemBarTintHelper {

    /**
     * Stays null below KitKat or when the lookup fails, which leaves nav bar detection to the
     * platform config alone.
     */
    private static String mainKeysProperty;

    // The emulator's qemu.hw.mainkeys property overrides the nav bar detection.
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // SystemProperties is a hidden class, so it is reached by reflection. Any
                // Throwable, errors included, is treated as an unset property.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getDeclaredMethod("get", String.class);
                get.setAccessible(true);
                mainKeysProperty = (String)get.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                mainKeysProperty = null;
            }
        }
    }

    /**
     * The default tint color for the system bars.
     */
    public static final int SHADOW_COLOR = 0x99000000;

    // status bar
    private boolean statusBarTint;

    /**
     * Only created when statusBarTint is true, and every use is guarded by that flag.
     */
    private View statusBarView;

    // nav bar (bottom or right)
    private boolean navBarTint;

    /**
     * Only created when navBarTint is true, and every use is guarded by that flag.
     */
    private View navBarView;

    /**
     * Records the last requested visibility even when no tint view exists.
     */
    private boolean statusBarVisible;

    private boolean navBarVisible;

    private final SystemBarConfig config;

    /**
     * Constructor. Creates the tint views for the given activity.
     * @param activity The activity to tint.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public SystemBarTintHelper(Activity activity) {
        // Children of the decor view get FrameLayout params placed by gravity.
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        // Get the theme configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int[] attrs = {android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation};
            TypedArray a = activity.obtainStyledAttributes(attrs);
            try {
                // The theme attributes give the starting values. The window flags below can only
                // turn tinting on, never off.
                statusBarTint = a.getBoolean(0, false);
                navBarTint = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }

            WindowManager.LayoutParams winParams = win.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if ((winParams.flags & bits) != 0) {
                statusBarTint = true;
            }
            bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((winParams.flags & bits) != 0) {
                navBarTint = true;
            }
        }

        // Built from the final flags. It also decides whether this device has a nav bar at all.
        config = new SystemBarConfig(activity, statusBarTint, navBarTint);

        // no nav bar to tint on this device
        if (!config.hasNavBarInstance()) {
            // Must run before addStatusBarView, which reads navBarTint to leave room for a side
            // nav bar.
            navBarTint = false;
        }

        // inset the tint area
        if (statusBarTint) {
            // Tint views are added GONE and only show after setStatusBarVisible(true) or
            // setNavBarVisible(true).
            addStatusBarView(activity, decorViewGroup);
        }

        // inset the navigation bar
        if (navBarTint) {
            addNavBarView(activity, decorViewGroup);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentFlag(Activity activity, boolean enable) {
        // Changes only the window flag. statusBarTint was fixed in the constructor, so enabling
        // the flag afterwards adds no tint view and the status setters stay no-ops.
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (enable) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The edited params only take effect once written back with setAttributes.
        win.setAttributes(winParams);
    }

    /**
     * Shows or hides the status bar tint view.
     *
     * Does nothing to the view if status bar tinting is not enabled.
     *
     * @param enabled True to show the tint view, false to hide it.
     */
    public void setStatusBarVisible(boolean enabled) {
        statusBarVisible = enabled;
        // Without tinting, statusBarView is null; this guard prevents a crash.
        if (statusBarTint) {
            statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows or hides the navigation bar tint view.
     *
     * Does nothing to the view if navigation bar tinting is not enabled.
     *
     * @param enabled True to show the tint view, false to hide it.
     */
    public void setNavBarVisible(boolean enabled) {
        navBarVisible = enabled;
        if (navBarTint) {
            navBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Apply the specified color tint to all system UI bars.
     *
     * @param color The color of the background tint.
     */
    public void setAllBarsColor(int color) {
        setStatusBarColor(color);
        setNavBarColor(color);
    }

    /**
     * Apply the specified color tint to all system UI bars.
     *
     * @param resId The id of color of the background tint.
     */
    public void setAllBarsResource(int resId) {
        setStatusBarResource(resId);
        setNavBarResource(resId);
    }

    /**
     * Apply the specified color tint to all system UI bars.
     *
     * @param drawable The drawable to use as the background, or null to remove it.
     */
    public void setAllBarsDrawable(Drawable drawable) {
        setStatusBarDrawable(drawable);
        setNavBarDrawable(drawable);
    }

    /**
     * Apply the specified alpha to all system UI bars.
     *
     * @param alpha The alpha to use
     */
    public void setAllBarsAlpha(float alpha) {
        setStatusBarAlpha(alpha);
        setNavBarAlpha(alpha);
    }

    /**
     * Apply the specified color tint to the system status bar.
     *
     * @param color The color of the background tint.
     */
    public void setStatusBarColor(int color) {
        if (statusBarTint) {
            statusBarView.setBackgroundColor(color);
        }
    }

    /**
     * Apply the specified color tint to the system status bar.
     *
     * @param resId The id of color of the background tint.
     */
    public void setStatusBarResource(int resId) {
        if (statusBarTint) {
            statusBarView.setBackgroundResource(resId);
        }
    }

    /**
     * Apply the specified drawable or color resource to the system status bar.
     * Note: Setting a color will replace a previous drawable.
     *
     * @param drawable The drawable to use as the background, or null to remove it.
     */
    public void setStatusBarDrawable(Drawable drawable) {
        if (statusBarTint) {
            statusBarView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Apply the specified alpha to the system status bar.
     *
     * @param alpha The alpha to use
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setStatusBarAlpha(float alpha) {
        // Does nothing below Honeycomb, where View.setAlpha is unavailable.
        if (statusBarTint && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            statusBarView.setAlpha(alpha);
        }
    }

    /**
     * Apply the specified color tint to the system navigation bar.
     *
     * @param color The color of the background tint.
     */
    public void setNavBarColor(int color) {
        if (navBarTint) {
            navBarView.setBackgroundColor(color);
        }
    }

    /**
     * Apply the specified color tint to the system navigation bar.
     *
     * @param resId The id of color of the background tint.
     */
    public void setNavBarResource(int resId) {
        if (navBarTint) {
            navBarView.setBackgroundResource(resId);
        }
    }

    /**
     * Apply the specified color tint to the system navigation bar.
     *
     * @param drawable The drawable to use as the background, or null to remove it.
     */
    public void setNavBarDrawable(Drawable drawable) {
        if (navBarTint) {
            navBarView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Apply the specified alpha to the system navigation bar.
     *
     * @param alpha The alpha to use
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setNavBarAlpha(float alpha) {
        if (navBarTint && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            navBarView.setAlpha(alpha);
        }
    }

    /**
     * Get the system bar configuration.
     *
     * @return The system bar configuration for the current device configuration.
     */
    public SystemBarConfig getConfig() {
        return config;
    }

    /**
     * Is status bar visible
     * @return whether the status bar tint view was last set visible
     */
    public boolean isStatusBarVisible() {
        return statusBarVisible;
    }

    /**
     * Is nav bar visible
     * @return whether the nav bar tint view was last set visible
     */
    public boolean isNavBarVisible() {
        return navBarVisible;
    }

    /**
     * Class which describes system bar sizing and other characteristics for the current
     * device configuration.
     */
    public static class SystemBarConfig {

        private static final String STATUS_BAR_HEIGHT = "status_bar_height";

        private static final String NAV_BAR_HEIGHT = "navigation_bar_height";

        private static final String NAV_BAR_HEIGHT_LANDSCAPE = "navigation_bar_height_landscape";

        private static final String NAV_BAR_WIDTH = "navigation_bar_width";

        private static final String SHOW_NAV_BAR_CONFIG = "config_showNavigationBar";

        private final boolean portrait;

        private final float smallestWidthDp;

        private final boolean hasNavBar;

        private final int statusBarHeight;

        private final int navBarHeight;

        private final int navBarWidth;

        private final int mActionBarHeight;

        private final boolean translucentStatus;

        private final boolean translucentNavBar;

        private SystemBarConfig(Activity activity, boolean translucentStatus, boolean traslucentNavBar) {
            Resources res = activity.getResources();

            // portrait must be set before computeNavBarHeight, which reads it to pick the
            // landscape dimension.
            this.portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            this.smallestWidthDp = computeSmallestWidth(activity);
            this.statusBarHeight = getDimensionByName(res, STATUS_BAR_HEIGHT);
            this.mActionBarHeight = computeActionBarHeight(activity);
            this.navBarHeight = computeNavBarHeight(activity);
            this.navBarWidth = computeNavBarWidth(activity);
            // A nav bar whose height resolves to 0, for example because the dimen is missing,
            // counts as absent even when checkNavBarPresence returned true.
            this.hasNavBar = (navBarHeight > 0);

            this.translucentStatus = translucentStatus;
            this.translucentNavBar = traslucentNavBar;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int computeActionBarHeight(Context context) {
            int actionBarHeight = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TypedValue tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                // For example, 56dp at density 3.0 resolves to 168 px. The result is 0 below Ice
                // Cream Sandwich.
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }
            return actionBarHeight;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int computeNavBarHeight(Context context) {
            Resources res = context.getResources();
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Both nav bar height and width are 0 when no nav bar is detected.
                if (checkNavBarPresence(context)) {
                    result = getDimensionByName(res, portrait ? NAV_BAR_HEIGHT
                            : NAV_BAR_HEIGHT_LANDSCAPE);
                }
            }
            return result;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int computeNavBarWidth(Context context) {
            Resources res = context.getResources();
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (checkNavBarPresence(context)) {
                    result = getDimensionByName(res, NAV_BAR_WIDTH);
                }
            }
            return result;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean checkNavBarPresence(Context context) {
            boolean result;
            Resources res = context.getResources();
            // When config_showNavigationBar cannot be found, a device without a permanent menu key
            // is assumed to have a nav bar. The mainkeys property only overrides when the resource
            // exists.
            int id = res.getIdentifier(SHOW_NAV_BAR_CONFIG, "bool", "android");
            if (id != 0) {
                result = res.getBoolean(id);
                // qemu.hw.mainkeys "1" means hardware keys (no nav bar), "0" forces a nav bar
                if ("1".equals(mainKeysProperty)) {
                    result = false;
                } else if ("0".equals(mainKeysProperty)) {
                    result = true;
                }
            } else {
                ViewConfiguration vc = ViewConfiguration.get(context);
                result = !vc.hasPermanentMenuKey();
            }
            return result;
        }

        private int getDimensionByName(Resources res, String name) {
            int result = 0;
            // getIdentifier returns 0 for an unknown name, so a missing platform dimen yields 0
            // rather than an exception.
            int resourceId = res.getIdentifier(name, "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
            return result;
        }

        @SuppressLint("NewApi")
        private float computeSmallestWidth(Activity activity) {
            float result = 0;
            DisplayMetrics dm = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Real metrics include the system bar areas, so the result does not shift with bar
                // visibility. Older versions only offer the app-area metrics.
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // Takes the smaller side in dp. For example, 1080x1920 px at density 3.0 gives 360dp.
            if (width < height) {
                result = width / dm.density;
            } else {
                result = height / dm.density;
            }
            return result;
        }

        /**
         * Should a navigation bar appear at the bottom of the screen in the current
         * device configuration? A navigation bar may appear on the right side of
         * the screen in certain configurations.
         *
         * @return True if navigation should appear at the bottom of the screen, False otherwise.
         */
        public boolean isTablet() {
            boolean result;
            // True for every portrait configuration, and in landscape only at a smallest width of
            // 600dp or more. Callers treat true as a bottom nav bar and false as a side one.
            result = smallestWidthDp >= 600f || this.portrait;
            return result;
        }

        /**
         * Get the height of the system status bar.
         *
         * @return The height of the status bar (in pixels).
         */
        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        /**
         * Get the height of the action bar.
         *
         * @return The height of the action bar (in pixels).
         */
        public int getActionBarHeight() {
            return mActionBarHeight;
        }

        /**
         * Does this device have a system navigation bar?
         *
         * @return True if this device uses soft key navigation, False otherwise.
         */
        public boolean hasNavBarInstance() {
            return hasNavBar;
        }

        /**
         * Get the height of the system navigation bar.  The navigation bar appears
         * at the bottom of the screen in the default device orientation.  Some devices,
         * typically tablets, move navigation to the side of the screen in landscape
         * orientation instead.
         *
         * @return The height of the navigation bar (in pixels).  If the device does
         * not have a soft navigation bar, this value will be 0.
         */
        public int getNavBarHeight() {
            return navBarHeight;
        }

        /**
         * Get the width of the system navigation bar when it is placed vertically
         * on the screen.
         *
         * @return The width of the navigation bar (in pixels).  If the device does
         * not have a soft navigation bar, this value will be 0.
         */
        public int getNavBarWidth() {
            return navBarWidth;
        }

        /**
         * Get the layout inset for any system UI that appears at the top of the screen.
         *
         * @param withActionBar Whether space should be reserved for an action bar (if present).
         * @return The layout inset (in pixels).
         */
        public int getTopInset(boolean withActionBar) {
            int result;
            // For example, a 72 px translucent status bar plus a 168 px action bar gives 240.
            // Without translucent status, only the action bar counts.
            result = translucentStatus ? statusBarHeight : 0;
            if (withActionBar) {
                result += mActionBarHeight;
            }
            return result;
        }

        /**
         * Get the layout inset for any system UI that appears at the bottom of
         * the screen.
         *
         * @return The layout inset (in pixels).
         */
        public int getBottomInset() {
            int result;
            // Bottom and right insets never both apply, because one requires isTablet() and the
            // other its negation.
            result = (translucentNavBar && isTablet()) ? navBarHeight : 0;
            return result;
        }

        /**
         * Get the layout inset for any system UI that appears at the right of the screen.
         *
         * @return The layout inset (in pixels).
         */
        public int getRightInset() {
            int result;
            result = (translucentNavBar && !isTablet()) ? navBarWidth : 0;
            return result;
        }
    }

    private void addStatusBarView(Context context,
                                  ViewGroup decorViewGroup) {
        statusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // Stops the status tint short of a side nav bar tint so the two do not overlap.
        if (navBarTint && !config.isTablet()) {
            params.rightMargin = config.getNavBarWidth();
        }
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(SHADOW_COLOR);
        statusBarView.setVisibility(View.GONE);
        decorViewGroup.addView(statusBarView);
    }

    private void addNavBarView(Context context,
                               ViewGroup decorViewGroup) {
        navBarView = new View(context);
        FrameLayout.LayoutParams params = null;
        // A bottom bar spans the full width at nav bar height. A side bar spans the full height at
        // nav bar width.
        if (config.isTablet()) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    config.getNavBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(config.getNavBarWidth(), FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        navBarView.setLayoutParams(params);
        navBarView.setBackgroundColor(SHADOW_COLOR);
        navBarView.setVisibility(View.GONE);
        decorViewGroup.addView(navBarView);
    }
}
