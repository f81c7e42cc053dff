/*
 * Base activity that wraps whatever content a subclass sets in a vertical layout of three reused
 * views: a status-bar strip, an LKLToolbar and a FrameLayout for content. Each setContentView
 * variant rebuilds that root, installs the toolbar as the support action bar with its click
 * listeners, adds the content and then binds ButterKnife. A toolbar click either toggles a
 * SubmenuPopup that the submenu delegate stored in the clicked view's tag, or reaches
 * onToolbarItemClick with a type code. The launcher callbacks are inert defaults for subclasses to
 * override. Most toolbar and color methods need setContentView to have run, since it creates those
 * views.
 */
package com.fenvetix.platform.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fenvetix.koalaui.component.SubmenuPopup;
import com.fenvetix.platform.core.launcher.LauncherInterface;
import com.fenvetix.platform.core.launcher.LauncherParam;
import com.fenvetix.platform.widget.LKLToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LKLCompatActivity extends AppCompatActivity implements LauncherInterface {

    private FrameLayout mContentView;

    private LKLToolbar mToolbar;

    private LinearLayout mSystemBar;

    private SystemBarTintHelper.SystemBarConfig config;

    /**
     * One cached pool per activity instance, handed out by threadPool() for subclasses' background
     * work.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    public ExecutorService threadPool() {
        return threadPool;
    }

    /**
     * Launcher defaults: tag "launcher", no intent from handleLauncherParam, preLauncher returns
     * false and finishLauncher does nothing.
     */
    @Override
    public String launcherTag() {
        return "launcher";
    }

    @Override
    public Intent handleLauncherParam(Activity context, @Nullable LauncherParam params, @Nullable Bundle instanceState) {
        return null;
    }

    @Override
    public boolean preLauncher(Activity context, String launcherTag, @Nullable Bundle param, int tag) {
        return false;
    }

    @Override
    public void finishLauncher(String launcherTag, @Nullable Bundle param, int tag) {
    }

    @Override
    public void setContentView(int layoutResID) {
        // Rebuilds the root on every call; children already in the reused content frame stay, so a
        // second call adds to them rather than replacing them.
        super.setContentView(rootView());
        setToolbar();
        // A resource id of 0 leaves the content frame empty; inflating with mContentView as root
        // attaches the new views to it.
        if (layoutResID != 0) {
            ViewGroup.inflate(this, layoutResID, mContentView);
        }
        // Binding comes last so views from the layout are already in the hierarchy when
        // ButterKnife looks them up.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(rootView());
        setToolbar();
        // A null view skips adding but still builds the root and toolbar.
        if (view != null) {
            mContentView.addView(view);
        }
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(rootView());
        setToolbar();
        if (view != null) {
            mContentView.addView(view, params);
        }
        ButterKnife.bind(this);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Content goes into the frame below the toolbar rather than the window; before
        // setContentView the frame does not exist and the call is dropped.
        if (null != mContentView) {
            mContentView.addView(view, params);
        }
    }

    @Override
    public void setTitle(@StringRes int resid) {
        // Titles go to the toolbar because setToolbar turns off the action bar's own title
        // display.
        getToolbar().setTitle(resid);
    }

    @Override
    public void setTitle(CharSequence title) {
        getToolbar().setTitle(title);
    }

    public final LKLToolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Returns the toolbar so callers can keep configuring it.
     */
    public final LKLToolbar setUseSupportToolbar(boolean v) {
        mToolbar.setUseSupportToolbar(v);
        return mToolbar;
    }

    public final void setBackgroundColor(int color) {
        mContentView.setBackgroundColor(color);
    }

    public final void showToolbar() {
        // Showing the toolbar also shows the status-bar strip, while hideToolbar leaves the strip
        // as it is.
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
            if (mSystemBar != null) {
                mSystemBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void hideToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    public final void hideSystemBar() {
        if (mSystemBar != null) {
            mSystemBar.setVisibility(View.GONE);
        }
    }

    public final void showSystemBar() {
        if (mSystemBar != null) {
            mSystemBar.setVisibility(View.VISIBLE);
        }
    }

    public final int getSystemBarHeight() {
        // 0 below API 19 or before the first setContentView, since config is only filled on API 19
        // and up.
        return (config != null) ? config.getStatusBarHeight() : 0;
    }

    public final int getToolbarHeight() {
        return (mToolbar != null) ? mToolbar.getToolbarSize() : 0;
    }

    public final void setToolbarBackgroundColor(int color) {
        // Colors the status-bar strip too, so it matches the toolbar.
        mToolbar.setBackgroundColor(color);
        setSystemBar(color);
    }

    public final void setSystemBarColor(int color) {
        setSystemBar(color);
    }

    @ColorInt
    protected int background() {
        return Color.parseColor("#f3f3f3");
    }

    /**
     * Override to react to toolbar clicks; type is 0 for navigation, 1 for sub-navigation, 2 for
     * title and 3 for action, as wired in setToolbar.
     */
    protected void onToolbarItemClick(int type, View view) {
    }

    private void setSystemBar(int color) {
        // Below API 19 the strip keeps its state (hidden by default) and the color is ignored;
        // mSystemBar exists only after setContentView.
        if (Build.VERSION.SDK_INT >= 19) {
            // 只有4.4才会适用沉浸式状态栏
            ensureSystemBarTintManagerConfig();
            // 状态栏高度内容
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,
                    config.getStatusBarHeight());
            // Width MATCH_PARENT (-1), height taken from the config's status bar height, replacing
            // the initial wrap-content size.
            mSystemBar.setLayoutParams(layoutParams);
            mSystemBar.setBackgroundColor(color);
            mSystemBar.setVisibility(View.VISIBLE);
        }
    }

    private void setToolbar() {
        // The toolbar becomes the support action bar, so getSupportActionBar in showToolbar and
        // hideToolbar acts on it.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Creates the tint config once so getSystemBarHeight and setSystemBar can read it.
        ensureSystemBarTintManagerConfig();
        // Each listener carries the type code later passed to onToolbarItemClick.
        mToolbar.setNavigationOnClickListener(new ToolbarClickListener(0));
        mToolbar.setSubNavigationOnClickListener(new ToolbarClickListener(1));
        mToolbar.setTitleOnClickListener(new ToolbarClickListener(2));
        mToolbar.setActionOnClickListener(new ToolbarClickListener(3));
        // The delegate builds submenu popups and hangs them on anchor views' tags, where
        // ToolbarClickListener finds them.
        mToolbar.setSubMenuDelegate(new ToolbarSubMenuDelegate());
    }

    private View rootView() {
        // The ensure calls create the three views on first use and otherwise detach them from the
        // previous root, since a view that has a parent cannot be added to another ViewGroup.
        ensureSystemBar();
        ensureToolbar();
        ensureContentView();
        LinearLayout rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,
                -1);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.setBackgroundColor(background());
        // Add order fixes the layout top to bottom: strip, toolbar, content.
        rootLayout.addView(mSystemBar);
        rootLayout.addView(mToolbar);
        rootLayout.addView(mContentView);
        return rootLayout;
    }

    private void ensureSystemBarTintManagerConfig() {
        if (Build.VERSION.SDK_INT >= 19) {
            // 只有4.4才会适用沉浸式状态栏
            if (config == null) {
                // Runs once per activity; config is cached and reused by later calls.
                SystemBarTintHelper helper = new SystemBarTintHelper(this);
                // enable status bar tint
                helper.setTranslucentFlag(this, true);
                // set a color that matches the status bar color
                helper.setStatusBarResource(android.R.color.holo_red_light);
                config = helper.getConfig();
            }
        }
    }

    private void ensureSystemBar() {
        if (mSystemBar == null) {
            // Starts hidden with wrap-content height; setSystemBar later gives it the status bar
            // height and shows it.
            mSystemBar = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,
                    -2);
            mSystemBar.setLayoutParams(layoutParams);
            mSystemBar.setVisibility(View.GONE);
        } else {
            if (mSystemBar.getParent() != null) {
                ((ViewGroup) mSystemBar.getParent()).removeView(mSystemBar);
            }
        }
    }

    private void ensureToolbar() {
        if (mToolbar == null) {
            mToolbar = new LKLToolbar(this);
        } else {
            if (mToolbar.getParent() != null) {
                ((ViewGroup) mToolbar.getParent()).removeView(mToolbar);
            }
        }
    }

    private void ensureContentView() {
        if (mContentView == null) {
            // Fills the rest of the root; subclasses' layouts and views are placed inside this
            // frame.
            mContentView = new FrameLayout(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1,
                    -1);
            mContentView.setLayoutParams(layoutParams);
        } else {
            if (mContentView.getParent() != null) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
        }
    }

    /**
     * Routes clicks of one toolbar element; type is fixed when setToolbar creates the listener.
     */
    private class ToolbarClickListener implements View.OnClickListener {

        private final int type;

        public ToolbarClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A SubmenuPopup tag means the view opens a submenu, so the click toggles it instead
            // of calling onToolbarItemClick.
            if (tag != null && tag instanceof SubmenuPopup) {
                ((SubmenuPopup) tag).toggle();
            } else {
                onToolbarItemClick(type, v);
            }
        }
    }

    private class ToolbarSubMenuDelegate implements com.fenvetix.platform.widget.SubMenuDelegate {

        @Override
        public void showSubMenu(View anchorView, int menuType, int space, List<Object> subMenus, final SubMenuItemListener listener, final SubMenuStateListener stateListener) {
            // Defaults are wrap-content width with a null style; menuType 0, 1 and any unlisted
            // value keep them.
            SubmenuPopup.WidthMode widthMode = SubmenuPopup.WidthMode.WRAP_CONTENT;
            SubmenuPopup.PopStyle popStyle = null;
            switch (menuType) {
                case 3:
                    // 右侧弹窗
                    popStyle = SubmenuPopup.PopStyle.RIGHT_POP;
                    break;
                case 2:
                    // 居中对齐
                    widthMode = SubmenuPopup.WidthMode.MATCH_PARENT;
                    popStyle = SubmenuPopup.PopStyle.CENTER_POP;
                    break;
                case 0:
                    break;
                case 1:
                    break;
            }
            List<SubmenuPopup.SubmenuItem> submenuItems = new ArrayList<>();
            // Entries that are not SubmenuItem are dropped, so the popup gets an empty list if
            // none match.
            for (int i = 0; i < subMenus.size(); i++) {
                if (!(subMenus.get(i) instanceof SubmenuPopup.SubmenuItem)) {
                } else {
                    submenuItems.add((SubmenuPopup.SubmenuItem) subMenus.get(i));
                }
            }
            // Storing the popup as the tag replaces any earlier one on this anchor; it is given
            // the toolbar height, the spacing and the chosen style, and forwards selection and
            // open/close events to the caller's listeners.
            anchorView.setTag(new SubmenuPopup(anchorView, widthMode, LKLCompatActivity.this.getToolbar().getToolbarSize(), submenuItems,
                    new SubmenuPopup.ItemSelectListener() {
                        @Override
                        public void onItemSelected(int position, SubmenuPopup.SubmenuItem item) {
                            listener.onItemSelected(position, item);
                        }
                    },
                    new SubmenuPopup.SubmenuStateListener() {
                        @Override
                        public void open() {
                            stateListener.open();
                        }

                        @Override
                        public void close() {
                            stateListener.close();
                        }
                    },
                    space, popStyle));
        }

        @Override
        public void removeSubMenu(View anchorView) {
            if (anchorView != null) {
                // Clearing the tag sends later clicks on this view back to onToolbarItemClick.
                anchorView.setTag(null);
            }
        }
    }
}
