/*
 * An AppCompatActivity that wraps any content in a vertical root: a status-bar spacer, then a
 * MarqueeToolbar, then a FrameLayout for the content. Each setContentView call rebuilds that root,
 * wires the toolbar's click listeners and submenu delegate, adds the content and binds
 * ButterKnife. Toolbar clicks reach onToolbarItemClick with an index, unless the clicked view
 * carries a SubmenuPopup tag left by SubMenuAdapter, in which case the popup toggles. On KitKat
 * and later, SystemBarTintHelper supplies the status-bar height used to size and colour the
 * spacer.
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
import com.fenvetix.platform.widget.MarqueeToolbar;
import com.fenvetix.platform.widget.SubMenuDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LKLMarqueeActivity extends AppCompatActivity implements LauncherInterface {

    /**
     * Created with each activity instance and exposed through threadPool(); a cached pool makes
     * threads on demand and reuses idle ones.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    public ExecutorService threadPool() {
        return threadPool;
    }

    /**
     * These launcher hooks are inert defaults: a fixed tag, no intent built, preLauncher reports
     * false and finishLauncher does nothing, so subclasses override only what they need.
     */
    @Override
    public String launcherTag() {
        return "launcher";
    }

    @Override
    public Intent handleLauncherParam(Activity activity, @Nullable LauncherParam param, @Nullable Bundle bundle) {
        return null;
    }

    @Override
    public boolean preLauncher(Activity activity, String target, @Nullable Bundle bundle, int requestCode) {
        return false;
    }

    @Override
    public void finishLauncher(String target, @Nullable Bundle bundle, int requestCode) {
    }

    @Override
    public void setContentView(int layoutResID) {
        // The root has to be installed first because it creates the toolbar that setToolbar needs;
        // ButterKnife binds last so the inflated views can be found.
        super.setContentView(rootView());
        setToolbar();
        // A resource id of 0 installs the root and toolbar with an empty content frame; views from
        // an earlier call stay in the reused frame.
        if (layoutResID != 0) {
            // With a root given, inflate attaches the new layout directly inside the content
            // frame.
            ViewGroup.inflate(this, layoutResID, mContentView);
        }
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(rootView());
        setToolbar();
        // A null view still installs the root and toolbar, leaving the content frame empty.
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
        // Before the first setContentView there is no content frame, so the view is silently
        // dropped.
        if (mContentView != null) {
            mContentView.addView(view, params);
        }
    }

    /**
     * The title goes to the MarqueeToolbar, which exists only after setContentView has run.
     */
    @Override
    public void setTitle(@StringRes int titleId) {
        getToolbar().setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        getToolbar().setTitle(title);
    }

    public final MarqueeToolbar getToolbar() {
        return toolbar;
    }

    /**
     * Returns the toolbar so callers can keep configuring it.
     */
    public final MarqueeToolbar useSupportToolbar(boolean flag) {
        toolbar.setUseSupportToolbar(flag);
        return toolbar;
    }

    /**
     * Colours only the content frame; the root behind the bars keeps the colour from background().
     */
    public final void setBackgroundColor(int bgColor) {
        mContentView.setBackgroundColor(bgColor);
    }

    /**
     * Showing the toolbar also reveals the spacer, but hideToolbar leaves the spacer as it is;
     * both do nothing without a support action bar.
     */
    public final void showToolbar() {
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

    /**
     * Stays 0 below KitKat and before setContentView, because config is created only on KitKat or
     * later.
     */
    public final int getSystemBarHeight() {
        return config != null ? config.getStatusBarHeight() : 0;
    }

    /**
     * Returns 0 before setContentView has created the toolbar.
     */
    public final int getToolbarHeight() {
        return toolbar != null ? toolbar.getToolbarSize() : 0;
    }

    /**
     * The spacer gets the same colour so the status area blends with the toolbar.
     */
    public final void setToolbarBackgroundColor(int bgColor) {
        toolbar.setBackgroundColor(bgColor);
        setSystemBar(bgColor);
    }

    public final void setSystemBarColor(int bgColor) {
        setSystemBar(bgColor);
    }

    /**
     * Default light grey background for the root; subclasses may override it.
     */
    @ColorInt
    protected int background() {
        return Color.parseColor("#f3f3f3");
    }

    /**
     * index is the listener type set in setToolbar: 0 navigation, 1 sub-navigation, 2 title, 3
     * action.
     */
    protected void onToolbarItemClick(int index, View view) {
    }

    private void setSystemBar(int systemBGColor) {
        // Below KitKat this is a no-op and the spacer stays GONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ensureSystemBarTintManagerConfig();
            // The spacer's height changes from wrap-content to the status-bar height in pixels;
            // for example, a 63 px bar gives a 63 px spacer.
            LinearLayout.LayoutParams statLP = new LinearLayout.LayoutParams(-1, config.getStatusBarHeight());
            mSystemBar.setLayoutParams(statLP);
            mSystemBar.setBackgroundColor(systemBGColor);
            mSystemBar.setVisibility(View.VISIBLE);
        }
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The built-in action bar title is turned off; titles are shown by the toolbar through
            // the setTitle overrides.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Makes sure the config exists before setSystemBar or getSystemBarHeight read the
        // status-bar height from it.
        ensureSystemBarTintManagerConfig();
        toolbar.setNavigationOnClickListener(new ToolbarClickListener(0));
        toolbar.setSubNavigationOnClickListener(new ToolbarClickListener(1));
        toolbar.setTitleOnClickListener(new ToolbarClickListener(2));
        toolbar.setActionOnClickListener(new ToolbarClickListener(3));
        // Submenu requests from the toolbar become SubmenuPopup objects stored on the anchor view.
        toolbar.setSubMenuDelegate(new SubMenuAdapter());
    }

    /**
     * A fresh root is built on each call, while the three child views are reused after being
     * detached from any earlier root.
     */
    private View rootView() {
        ensureSystemBar();
        ensureToolbar();
        ensureContentView();
        LinearLayout rootView = new LinearLayout(this);
        LinearLayout.LayoutParams baseLP = new LinearLayout.LayoutParams(-1, -1);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setLayoutParams(baseLP);
        // The root background shows behind the spacer and toolbar where they draw nothing.
        rootView.setBackgroundColor(background());
        rootView.addView(mSystemBar);
        rootView.addView(toolbar);
        rootView.addView(mContentView);
        return rootView;
    }

    /**
     * Runs at most once, guarded by the null check; only the config is kept and the helper itself
     * is discarded.
     */
    private void ensureSystemBarTintManagerConfig() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && config == null) {
            SystemBarTintHelper tintManager = new SystemBarTintHelper(this);
            tintManager.setTranslucentFlag(this, true);
            tintManager.setStatusBarResource(android.R.color.holo_red_light);
            config = tintManager.getConfig();
        }
    }

    /**
     * A view that already has a parent cannot be added again, so a spacer from a previous root is
     * detached first.
     */
    private void ensureSystemBar() {
        if (mSystemBar == null) {
            mSystemBar = new LinearLayout(this);
            // Starts with wrap-content height and GONE, so the toolbar sits at the top until
            // setSystemBar is called.
            LinearLayout.LayoutParams statLP = new LinearLayout.LayoutParams(-1, -2);
            mSystemBar.setLayoutParams(statLP);
            mSystemBar.setVisibility(View.GONE);
        } else if (mSystemBar.getParent() != null) {
            ((ViewGroup) mSystemBar.getParent()).removeView(mSystemBar);
        }
    }

    /**
     * The same detach-or-create rule applies to the toolbar.
     */
    private void ensureToolbar() {
        if (toolbar == null) {
            toolbar = new MarqueeToolbar(this);
        } else if (toolbar.getParent() != null) {
            ((ViewGroup) toolbar.getParent()).removeView(toolbar);
        }
    }

    /**
     * The same detach-or-create rule applies to the content frame, which stays match-parent in
     * both directions.
     */
    private void ensureContentView() {
        if (mContentView == null) {
            mContentView = new FrameLayout(this);
            ViewGroup.LayoutParams baseLP = new ViewGroup.LayoutParams(-1, -1);
            mContentView.setLayoutParams(baseLP);
        } else if (mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    /**
     * Null below KitKat and until setContentView has run.
     */
    private SystemBarTintHelper.SystemBarConfig config;

    private MarqueeToolbar toolbar;

    private LinearLayout mSystemBar;

    private FrameLayout mContentView;

    /**
     * Routes a toolbar click either to a submenu popup or to onToolbarItemClick, using the type
     * given at construction.
     */
    private class ToolbarClickListener implements View.OnClickListener {

        private final int type;

        public ToolbarClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A popup tag is present only between showSubMenu and removeSubMenu for that anchor.
            if (tag != null && tag instanceof SubmenuPopup) {
                SubmenuPopup popup = (SubmenuPopup) tag;
                popup.toggle();
            } else {
                onToolbarItemClick(type, v);
            }
        }
    }

    private class SubMenuAdapter implements SubMenuDelegate {

        /**
         * Builds a popup and stores it on the anchor rather than showing it; the next click on the
         * anchor toggles it.
         */
        @Override
        public void showSubMenu(View anchor,
                                int type,
                                int topPadding,
                                List<Object> items,
                                final SubMenuItemListener itemListener,
                                final SubMenuStateListener stateListener) {
            SubmenuPopup.WidthMode widthMode = SubmenuPopup.WidthMode.WRAP_CONTENT;
            SubmenuPopup.PopStyle popStyle = null;
            // Type 2 gives a full-width centred popup, type 3 a wrap-width right-aligned one, and
            // any other type wrap width with no style.
            switch (type) {
                case 2:
                    widthMode = SubmenuPopup.WidthMode.MATCH_PARENT;
                    popStyle = SubmenuPopup.PopStyle.CENTER_POP;
                    break;
                case 3:
                    popStyle = SubmenuPopup.PopStyle.RIGHT_POP;
                    break;
            }

            List<SubmenuPopup.SubmenuItem> itemList = new ArrayList<>();
            // Entries that are not SubmenuItem are skipped, so the popup may list fewer items than
            // it was given.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof SubmenuPopup.SubmenuItem) {
                    itemList.add((SubmenuPopup.SubmenuItem) items.get(i));
                }
            }

            SubmenuPopup submenuPopup = new SubmenuPopup(anchor, widthMode, getToolbar().getToolbarSize(), itemList, new SubmenuPopup.ItemSelectListener() {
                @Override
                public void onItemSelected(int index, SubmenuPopup.SubmenuItem item) {
                    itemListener.onItemSelected(index, item);
                }
            }, new SubmenuPopup.SubmenuStateListener() {
                @Override
                public void open() {
                    stateListener.open();
                }

                @Override
                public void close() {
                    stateListener.close();
                }
            }, topPadding, popStyle);
            anchor.setTag(submenuPopup);
        }

        @Override
        public void removeSubMenu(View anchor) {
            if (anchor != null) {
                anchor.setTag(null);
            }
        }
    }
}
