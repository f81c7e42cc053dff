/*
 * Base for the app's toolbar screens. It registers each instance with ActivityStack across its
 * lifecycle and binds a WeakHandler that passes messages back to the activity. It restyles the
 * toolbar whenever a layout resource is set and reports resume and pause to AVAnalytics. It also
 * offers helpers for progress dialogs, keyboard hiding, immersive mode and click throttling.
 */
package com.fenvetix.qcodeapp.common;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.avos.avoscloud.AVAnalytics;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.platform.app.LKLCompatActivity;
import com.fenvetix.qcodeapp.util.FitStateUI;
import com.fenvetix.qcodeapp.util.ProgressManager;

public abstract class BaseActivity extends LKLCompatActivity implements WeakHandler.MessageCallback {
    /**
     * Static, so one handler is shared by every subclass. Each onCreate replaces it with one bound
     * to the newest activity, so posted messages reach the most recently created screen.
     */
    protected static WeakHandler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        handler = new WeakHandler(this);
        //状态栏黑色文本图标
        FitStateUI.setStatusBarDarkIcon(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The shared style is applied after the layout is set, each time setContentView(int) is
        // called.
        setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.status_bar_default_color));
        getToolbar().hideBottomLine();
        getToolbar().setNavigationIcon(ContextCompat.getDrawable(this, R.mipmap.activity_left_icon));
        // Size setters receive dimension resource ids, not pixel values.
        getToolbar().setTitleTextSize(com.fenvetix.koalaui.R.dimen.font_size_normal);
        getToolbar().setTitleTextColor(Color.parseColor("#333333"));
        getToolbar().setActionTextColor(Color.parseColor("#3db3f9"));
        getToolbar().setNavigationTextColor(Color.parseColor("#3db3f9"));
        getToolbar().setSubNavigationTextColor(Color.parseColor("#333333"));
        getToolbar().setSubNavigationTextSize(com.fenvetix.koalaui.R.dimen.font_size_small);
        getToolbar().setActionTextSize(com.fenvetix.koalaui.R.dimen.font_size_small);
        getToolbar().setNavigationTextSize(com.fenvetix.koalaui.R.dimen.font_size_small);
    }

    @Override
    protected void onToolbarItemClick(int itemId, View view) {
        handleNavigationClick(itemId);
    }

    /**
     * Item id 0 is the navigation button and closes the screen; subclasses override this to handle
     * other ids.
     */
    protected void handleNavigationClick(int itemId) {
        if (itemId == 0) {
            finish();
        }
    }

    protected void showProgress() {
        ProgressManager.showProgressDialog(this);
    }

    protected void hideProgress() {
        ProgressManager.closeProgressDialog();
    }

    /**
     * Empty by default; subclasses override it to receive messages sent through the handler.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    public void enterImmersiveMode() {
        getToolbar().setVisibility(View.GONE);
        // On API 19 and above, sticky immersive flags are added, so the hidden bars come back only
        // briefly after an edge swipe.
        hideSystemBar();
        // 当 SDK_INT >= 19(表示KITKAT android4.4)
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION /*隐藏底部导航*/
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY /*可边缘向内滑出菜单*/);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AVAnalytics.onResume(this);
        // The screen in front is the one the login-expired and upgrade dialogs show on.
        ActivityStack.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AVAnalytics.onPause(this);
    }
    /**
     * 隐藏软键盘
     */
    protected void hideKeyboard() {
        // Without a focused view there is no window token to hand to the input method manager.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }
    // 用于控制快速点击的时间间隔变量
    private static long           lastClickTime;
    // 快速点击的时间间隔(ms)
    private static final int      CLICK_INTERVAL_MS = 5000;

    /**
     * 间隔5秒以上才为点击有效，否则为无效点击
     */
    protected static boolean isClickIntervalElapsed(){
        // The last-click time is static and shared across all screens, and it is updated even on
        // rejected calls, so repeated tapping keeps pushing the window back. With calls at 0,
        // 3000, 7000 and 12000 ms, the first and last are valid. The 3000 ms call is rejected
        // (3000 < 5000), and so is the 7000 ms call (7000 − 3000 = 4000 < 5000).
        long time = System.currentTimeMillis();
        boolean isClickValid = (time - lastClickTime) >= CLICK_INTERVAL_MS;
        lastClickTime = time;
        return isClickValid;
    }
}
