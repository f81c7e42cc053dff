/*
 * Gives marquee-style screens the same base behaviour as BaseActivity: ActivityStack registration,
 * a WeakHandler, the shared toolbar style, back navigation on item 0 and AVAnalytics reporting.
 * The main difference is that the handler here belongs to each instance rather than being shared.
 */
package com.fenvetix.qcodeapp.common;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.avos.avoscloud.AVAnalytics;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.platform.app.LKLMarqueeActivity;
import com.fenvetix.qcodeapp.util.FitStateUI;

public abstract class BaseMarqueeActivity extends LKLMarqueeActivity implements WeakHandler.MessageCallback {
    /**
     * A per-instance handler, unlike BaseActivity's static one, so each screen keeps its own.
     */
    protected WeakHandler handler;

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
        // This styling duplicates BaseActivity's, so a change to one must be copied to the other
        // for the toolbars to match.
        super.setContentView(layoutResID);
        setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.status_bar_default_color));
        getToolbar().hideBottomLine();
        getToolbar().setNavigationIcon(ContextCompat.getDrawable(this, R.mipmap.activity_left_icon));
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

    protected void handleNavigationClick(int itemId) {
        // Item id 0 is the navigation button and closes the screen; subclasses override this for
        // other items.
        if (itemId == 0) {
            finish();
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the AVAnalytics.onPause call in onPause, so each visible period is measured.
        AVAnalytics.onResume(this);
        // The screen in front is the one the login-expired and upgrade dialogs show on.
        ActivityStack.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AVAnalytics.onPause(this);
    }
}
