/*
 * Builds a Toolbar whose own content is replaced by a nested view tree. The tree is a vertical
 * column holding a main row, a custom-view container and a 1dp bottom line. The main row holds a
 * navigation group at the start, a centered title and an action item at the end. Each of these
 * four slots is a ToolbarItem that shows text or an icon but never both, and its text may shrink
 * through AutoSizeTextView's binary search. Two flags gate most setters: custom-view mode replaces
 * the whole tree with one caller view, and support mode removes the tree and sends title and
 * navigation calls to the inherited Toolbar. clear() resets both flags, reattaches the tree and
 * hides every item, while sub-menus are shown by an external delegate anchored to the item chosen
 * by an ItemType constant.
 */
package com.fenvetix.platform.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatDrawableManager;
import android.support.v7.widget.TintTypedArray;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetix.foundation.util.DensityUtil;
import com.fenvetix.platform.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class LKLToolbar extends Toolbar {

    /**
     * Theme attributes read once in the constructor. Only index 1, the action bar size, is used;
     * it sets the height of the main row and of every item.
     */
    private static int[] ATTRS = new int[]{
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize};
    private LinearLayout contentLayout;
    private RelativeLayout mainRow;
    private LinearLayout navigationContainer;
    private RelativeLayout actionContainer;
    private ToolbarItem navigationView;
    private ToolbarItem subNavigationView;
    private ToolbarItem actionView;
    private ToolbarItem titleView;
    private FrameLayout customContainer;
    private boolean customViewMode;//全自定义模式，标题，返回按钮，右边按钮全部自定义
    private SubMenuDelegate subMenuDelegate;
    private View bottomLine;
    /**
     * Item that the last sub-menu was anchored to. hideSubMenu removes the menu from this view, so
     * it tracks whatever showSubMenu last picked.
     */
    private View currentView;
    /**
     * Height in pixels from the theme's actionBarSize, falling back to the library default
     * dimension. It is fixed at construction and used for the minimum height and for every row and
     * item height.
     */
    private final int toolbarSize;
    private final AppCompatDrawableManager mDrawableManager;
    /**
     * When true, the custom tree is detached and title and navigation icon calls go to the
     * inherited Toolbar, while most other setters return early.
     */
    private boolean useSupportToolbar;

    public LKLToolbar(Context context) {
        this(context, null);
    }

    public LKLToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    /**
     * Order matters here: toolbarSize is read before any ensure call because every layout params
     * object uses it, and all nodes are created before any addView. Zero padding and zero content
     * insets let the column fill the Toolbar edge to edge. For example, a theme size of 48dp at
     * density 3 gives a toolbarSize of 144 px.
     */
    public LKLToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        // Values come from the theme alone, because null is passed as the AttributeSet.
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(getContext(), null, ATTRS, 0, 0);
        int default_size = (int) getResources().getDimension(R.dimen.lkl_action_bar_default_height_material);
        toolbarSize = (int) a.getDimension(1, default_size);
        a.recycle();
        mDrawableManager = AppCompatDrawableManager.get();
        useSupportToolbar = false;
        setPadding(0,0,0,0);
        setMinimumHeight(toolbarSize);
        setContentInsetsAbsolute(0,0);
        setContentInsetStartWithNavigation(0);
        setContentInsetEndWithActions(0);
        ensureContentView();
        ensureMainRow();
        ensureCustomContainer();
        ensureNavigationContainer();
        ensureActionContainer();
        ensureNavigationView();
        ensureActionView();
        ensureSubNavigationView();
        ensureTitleView();
        ensureBottomLine();
        // Resulting tree: this Toolbar holds contentLayout; contentLayout holds mainRow,
        // customContainer and bottomLine; mainRow holds navigationContainer, titleView and
        // actionContainer.
        addView(contentLayout);
        contentLayout.addView(mainRow);
        contentLayout.addView(customContainer);
        contentLayout.addView(bottomLine);
        mainRow.addView(navigationContainer);
        mainRow.addView(titleView);
        mainRow.addView(actionContainer);
        // Explicit indexes keep navigation ahead of sub-navigation in the horizontal group.
        navigationContainer.addView(navigationView, 0);
        navigationContainer.addView(subNavigationView, 1);
        actionContainer.addView(actionView);
    }

    public void showBottomLine() {
        if (bottomLine != null) {
            bottomLine.setVisibility(VISIBLE);
        }
    }

    public void hideBottomLine() {
        if (bottomLine != null) {
            bottomLine.setVisibility(View.GONE);
        }
    }

    public void setBottomLineColor(int color) {
        if (bottomLine != null) {
            bottomLine.setBackgroundColor(color);
        }
    }

    /**
     * Removing every child detaches contentLayout, so the inherited Toolbar lays out its own title
     * and navigation. clear() is the way back, since it re-adds contentLayout whenever it has no
     * parent.
     */
    public void setUseSupportToolbar(boolean support) {
        useSupportToolbar = support;
        removeAllViews();
    }

    /**
     * The delegate is stored only when neither mode is on. A call made in either mode leaves any
     * earlier delegate in place.
     */
    public void setSubMenuDelegate(SubMenuDelegate delegate) {
        if (!customViewMode && !useSupportToolbar)
            this.subMenuDelegate = delegate;
    }

    /**
     * Picks the anchor view from itemType and hands it, together with the model and listeners, to
     * the delegate. An itemType outside the four ItemType constants matches no case, so the anchor
     * from the previous call is reused.
     */
    public void showSubMenu(@ItemTypeDef int itemType, int position, List<Object> model,
                            SubMenuDelegate.SubMenuItemListener listener, SubMenuDelegate.SubMenuStateListener stateListener) {
        if (customViewMode || useSupportToolbar || subMenuDelegate == null)
            return;
        switch (itemType) {
            case ItemType.NAVIGATION:
                currentView = navigationView;
                break;
            case ItemType.ACTION:
                currentView = actionView;
                break;
            case ItemType.SUB_NAVIGATION:
                currentView = subNavigationView;
                break;
            case ItemType.TITLE:
                currentView = titleView;
                break;
        }
        subMenuDelegate.showSubMenu(currentView, itemType, position, model, listener, stateListener);
    }

    /**
     * Removes the sub-menu from the view recorded by the most recent showSubMenu call.
     */
    public void hideSubMenu() {
        if (customViewMode || useSupportToolbar || subMenuDelegate == null)
            return;
        subMenuDelegate.removeSubMenu(currentView);
    }

    /**
     * Returns to the default tree. Both mode flags are cleared, and contentLayout is re-added only
     * when detached, as after setCustomView or setUseSupportToolbar. Every item is hidden but
     * keeps its text or icon, so the show methods can reveal it again. The sub-menu is hidden
     * last, after the flags are cleared, so the mode checks in hideSubMenu do not skip it.
     */
    public void clear() {
        useSupportToolbar = false;
        customViewMode = false;
        if (contentLayout != null && contentLayout.getParent() == null) {
            removeAllViews();
            addView(contentLayout);
        }
        if (navigationView != null) {
            navigationView.hide();
        }
        if (subNavigationView != null) {
            subNavigationView.hide();
        }
        if (titleView != null) {
            titleView.hide();
        }
        if (actionView != null) {
            actionView.hide();
        }
        hideSubMenu();
    }

    /*
    导航
     */
    public void setNavigationText(CharSequence text) {
        if (customViewMode || useSupportToolbar)
            return;
        ensureNavigationView();
        // If the item was detached, the container chain is rebuilt first. The item then goes in at
        // index 0 so it stays ahead of the sub-navigation item, and the new text replaces any
        // icon.
        if (navigationView.getParent() == null) {
            attachNavigationContainer();
            navigationContainer.addView(navigationView, 0);
        }
        navigationView.setItemText(text);
    }

    public CharSequence getNavigationText() {
        return navigationView != null ? navigationView.getText() : "";
    }

    /**
     * Uses getString, so styled spans in the resource are dropped; setTitle(int) uses getText
     * instead.
     */
    public void setNavigationText(@StringRes int text) {
        setNavigationText(getContext().getString(text));
    }

    @Override
    public void setNavigationIcon(Drawable icon) {
        // In support mode the icon goes to the inherited Toolbar, and in custom mode it is
        // ignored. Otherwise it replaces any text on the navigation item.
        if (useSupportToolbar) {
            super.setNavigationIcon(icon);
            return;
        }
        if (customViewMode)
            return;
        ensureNavigationView();
        if (navigationView.getParent() == null) {
            attachNavigationContainer();
            navigationContainer.addView(navigationView, 0);
        }
        navigationView.setItemIcon(icon);
    }

    @Override
    public void setNavigationIcon(@DrawableRes int resId) {
        // Resolves the resource through the drawable manager captured in the constructor, then
        // takes the Drawable path, where the mode checks happen.
        setNavigationIcon(mDrawableManager.getDrawable(getContext(), resId));
    }

    /**
     * Takes drawable resource ids. The item then shows its text view with these drawables and a
     * 5dp gap, and hides its icon button.
     */
    public void setNavigationCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        if (useSupportToolbar || customViewMode || navigationView == null)
            return;
        navigationView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setNavigationCompoundDrawablePadding(int paddingPx) {
        if (useSupportToolbar || customViewMode || navigationView == null)
            return;
        navigationView.setCompoundDrawablePadding(paddingPx);
    }

    /**
     * Unlike the text and icon setters, the color and size setters check neither mode flag and
     * apply whenever the item exists.
     */
    public void setNavigationTextColor(int color) {
        if (navigationView != null)
            navigationView.setTextColorValue(color);
    }

    public void setNavigationTextSize(@DimenRes int sizeRes) {
        if (navigationView != null)
            navigationView.setTextSizeRes(sizeRes);
    }

    /**
     * Size in pixels. The item converts it with pxToDp and applies the whole-number result as sp.
     */
    public void setNavigationTextSize(float sizePx) {
        if (navigationView != null)
            navigationView.setTextSizePx(sizePx);
    }

    /**
     * Shows the text if the item has any, otherwise its icon if a drawable is set. An item with
     * neither stays hidden.
     */
    public void showNavigation() {
        if (navigationView != null) {
            navigationView.show();
        }
    }

    public void hideNavigation() {
        if (navigationView != null) {
            navigationView.hide();
        }
    }

    /*
    行为トップ栏
     */
    public void setActionText(CharSequence text) {
        if (customViewMode || useSupportToolbar)
            return;
        ensureActionView();
        // Uses the same attach-then-set pattern as navigation. The action item is the only child
        // of actionContainer, so it is simply appended.
        if (actionView.getParent() == null) {
            attachActionContainer();
            actionContainer.addView(actionView);
        }
        actionView.setItemText(text);
    }

    public CharSequence getActionText() {
        return actionView != null ? actionView.getText() : "";
    }

    public void setActionText(@StringRes int text) {
        setActionText(getContext().getString(text));
    }

    public void setActionIcon(Drawable icon) {
        if (customViewMode || useSupportToolbar)
            return;
        ensureActionView();
        if (actionView.getParent() == null) {
            attachActionContainer();
            actionContainer.addView(actionView);
        }
        actionView.setItemIcon(icon);
    }

    public void setActionIcon(@DrawableRes int resId) {
        setActionIcon(mDrawableManager.getDrawable(getContext(), resId));
    }

    public void setActionTextColor(int color) {
        if (actionView != null)
            actionView.setTextColorValue(color);
    }

    public void setActionTextSize(@DimenRes int sizeRes) {
        if (actionView != null)
            actionView.setTextSizeRes(sizeRes);
    }

    public void setActionTextSize(float sizePx) {
        if (actionView != null)
            actionView.setTextSizePx(sizePx);
    }

    public void showAction() {
        if (actionView != null) {
            actionView.show();
        }
    }

    public void hideAction() {
        if (actionView != null) {
            actionView.hide();
        }
    }

    /**
     * 二级功能菜单トップ栏
     */
    public CharSequence getSubNavigationText() {
        return subNavigationView != null ? subNavigationView.getText() : "";
    }

    public void setSubNavigationText(CharSequence subNavigationText) {
        if (customViewMode || useSupportToolbar)
            return;
        ensureSubNavigationView();
        // The sub-navigation item is appended, which places it after the navigation item when both
        // are attached.
        if (subNavigationView.getParent() == null) {
            attachNavigationContainer();
            navigationContainer.addView(subNavigationView);
        }
        subNavigationView.setItemText(subNavigationText);
    }

    public void setSubNavigationText(@StringRes int subNavigationText) {
        setSubNavigationText(getContext().getString(subNavigationText));
    }

    public void setSubNavigationIcon(Drawable icon) {
        if (customViewMode || useSupportToolbar)
            return;
        ensureSubNavigationView();
        if (subNavigationView.getParent() == null) {
            attachNavigationContainer();
            navigationContainer.addView(subNavigationView);
        }
        subNavigationView.setItemIcon(icon);
    }

    public void setSubNavigationIcon(@DrawableRes int iconRes) {
        setSubNavigationIcon(mDrawableManager.getDrawable(getContext(), iconRes));
    }

    public void setSubNavigationTextColor(int color) {
        if (subNavigationView != null)
            subNavigationView.setTextColorValue(color);
    }

    public void setSubNavigationTextSize(@DimenRes int sizeRes) {
        if (subNavigationView != null)
            subNavigationView.setTextSizeRes(sizeRes);
    }

    public void setSubNavigationTextSize(float sizePx) {
        if (subNavigationView != null)
            subNavigationView.setTextSizePx(sizePx);
    }

    public void showSubNavigation() {
        if (subNavigationView != null) {
            subNavigationView.show();
        }
    }

    public void hideSubNavigation() {
        if (subNavigationView != null) {
            subNavigationView.hide();
        }
    }

    /*
    标题
     */
    @Override
    public CharSequence getTitle() {
        // In support mode the inherited title is returned. Otherwise the title item's text is
        // returned, which may be the shortened form produced by setItemText.
        if (useSupportToolbar)
            return super.getTitle();
        return titleView != null ? titleView.getText() : "";
    }

    @Override
    public void setTitle(@StringRes int table) {
        // Uses getText, which keeps any styling in the string resource.
        setTitle(getContext().getText(table));
    }

    @Override
    public void setTitle(CharSequence text) {
        if (useSupportToolbar) {
            super.setTitle(text);
            return;
        }
        if (customViewMode)
            return;
        ensureTitleView();
        // A detached title item goes back into mainRow, where its centering rule places it in the
        // middle of the row.
        if (titleView.getParent() == null) {
            attachMainRow();
            mainRow.addView(titleView);
        }
        titleView.setItemText(text);
    }

    public void setTitleIcon(@DrawableRes int res) {
        setTitleIcon(mDrawableManager.getDrawable(getContext(), res));
    }

    public void setTitleIcon(Drawable drawable) {
        if (customViewMode || useSupportToolbar)
            return;
        ensureTitleView();
        if (titleView.getParent() == null) {
            attachMainRow();
            mainRow.addView(titleView);
        }
        titleView.setItemIcon(drawable);
    }

    /**
     * Takes resource ids. The title text is shown with these drawables and 5dp padding, and any
     * icon is hidden.
     */
    public void setTitleViewCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        if (titleView != null) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }


    @Override
    public void setTitleTextColor(int color) {
        if (titleView != null) {
            titleView.setTextColorValue(color);
        }
    }

    public void setTitleTextSize(@DimenRes int sizeRes) {
        if (titleView != null) {
            titleView.setTextSizeRes(sizeRes);
        }
    }

    public void setTitleTextSize(float sizePx) {
        if (titleView != null) {
            titleView.setTextSizePx(sizePx);
        }
    }

    public void showTitle() {
        if (titleView != null) {
            titleView.show();
        }
    }

    public void hideTitle() {
        if (titleView != null) {
            titleView.hide();
        }
    }

    @Nullable
    @Override
    public Drawable getNavigationIcon() {
        if (useSupportToolbar)
            return super.getNavigationIcon();
        // Returns null when no navigation icon was set, or after text replaced it, because
        // setItemText clears the icon drawable.
        return navigationView == null ? null : navigationView.getIcon();
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        // With no return here, in support mode the listener goes both to the inherited Toolbar and
        // to the custom navigation item, unless custom mode is also on.
        if (useSupportToolbar) {
            super.setNavigationOnClickListener(listener);
        }
        if (customViewMode)
            return;
        if (navigationView != null)
            navigationView.setOnClickListener(listener);
    }

    public void setSubNavigationOnClickListener(OnClickListener listener) {
        if (customViewMode || useSupportToolbar)
            return;
        if (subNavigationView != null)
            subNavigationView.setOnClickListener(listener);
    }

    public void setActionOnClickListener(OnClickListener listener) {
        if (customViewMode || useSupportToolbar)
            return;
        if (actionView != null)
            actionView.setOnClickListener(listener);
    }

    public void setTitleOnClickListener(OnClickListener listener) {
        if (customViewMode || useSupportToolbar)
            return;
        if (titleView != null)
            titleView.setOnClickListener(listener);
    }

    /**
     * Enters custom mode: every child, including contentLayout, is removed and the caller's view
     * becomes the only child. The content tree stays in its fields, so clear() can re-add it.
     * Returns this for chaining.
     */
    public LKLToolbar setCustomView(View view) {
        customViewMode = true;
        removeAllViews();
        addView(view);
        return this;
    }

    /**
     * Adds a view to the container below the main row and keeps the standard items. It is ignored
     * in either mode.
     */
    public LKLToolbar addCustomView(View view) {
        if (customViewMode || useSupportToolbar)
            return this;
        customContainer.addView(view);
        return this;
    }

    public int getToolbarSize() {
        return toolbarSize;
    }

    /**
     * Re-links the main row, first re-adding contentLayout to this Toolbar if it was removed. Each
     * attach helper attaches its own node and any missing ancestor, so a caller needs only the
     * nearest one.
     */
    private void attachMainRow() {
        ensureMainRow();
        if (mainRow.getParent() == null) {
            ensureContentView();
            if (contentLayout.getParent() == null)
                addView(contentLayout);
            contentLayout.addView(mainRow);
        }
    }

    private void attachNavigationContainer() {
        ensureNavigationContainer();
        if (navigationContainer.getParent() == null) {
            attachMainRow();
            mainRow.addView(navigationContainer);
        }
    }

    private void attachActionContainer() {
        ensureActionContainer();
        if (actionContainer.getParent() == null) {
            attachMainRow();
            mainRow.addView(actionContainer);
        }
    }

    /**
     * Vertical column that fills the Toolbar. Its params are Toolbar.LayoutParams because it is
     * added directly to this Toolbar.
     */
    private void ensureContentView() {
        if (contentLayout == null) {
            contentLayout = new LinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            contentLayout.setLayoutParams(params);
        }
    }

    /**
     * Takes MATCH_PARENT height inside the column below the main row. Views passed to
     * addCustomView land here.
     */
    private void ensureCustomContainer() {
        if (customContainer == null) {
            customContainer = new FrameLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.END;
            customContainer.setLayoutParams(params);
        }
    }

    /**
     * A 1dp divider at the bottom of the column with a fixed default color. setBottomLineColor and
     * the show and hide methods change it later.
     */
    private void ensureBottomLine() {
        if (bottomLine == null) {
            bottomLine = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 1));
            params.gravity = Gravity.END;
            bottomLine.setBackgroundColor(Color.parseColor("#e7e7e7"));
            bottomLine.setLayoutParams(params);
        }
    }

    /**
     * Full-width row exactly toolbarSize tall. Being a RelativeLayout, it lets the title center
     * itself regardless of the side groups.
     */
    private void ensureMainRow() {
        if (mainRow == null) {
            mainRow = new RelativeLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, toolbarSize);
            params.gravity = Gravity.START;
            mainRow.setLayoutParams(params);
        }
    }

    /**
     * Horizontal group for navigation and sub-navigation. No RelativeLayout rules are added, so it
     * spans the full row width and overlaps the title and action containers.
     */
    private void ensureNavigationContainer() {
        if (navigationContainer == null) {
            navigationContainer = new LinearLayout(getContext());
            navigationContainer.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (LayoutParams.MATCH_PARENT, toolbarSize);
            navigationContainer.setLayoutParams(params);
        }
    }

    /**
     * The navigation item wraps its content, is toolbarSize tall and sits at the start. Its text
     * shrinks automatically to fit its width.
     */
    private void ensureNavigationView() {
        if (navigationView == null) {
            navigationView = new ToolbarItem(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, toolbarSize);
            params.gravity = Gravity.START;
            navigationView.setAutoTextSize(true);
            navigationView.setLayoutParams(params);
        }
    }

    private void ensureActionContainer() {
        if (actionContainer == null) {
            actionContainer = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, toolbarSize);
            actionContainer.setLayoutParams(params);
        }
    }

    private void ensureActionView() {
        if (actionView == null) {
            actionView = new ToolbarItem(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (LayoutParams.WRAP_CONTENT, toolbarSize);
            // ALIGN_PARENT_END needs API 17, so older versions align to the right edge instead.
            // The item also keeps a 10dp right margin and auto-sized text.
            if (Build.VERSION.SDK_INT > 16)
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
            else
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, DensityUtil.dip2px(getContext(), 10), 0);
            actionView.setAutoTextSize(true);
            actionView.setLayoutParams(params);
        }
    }

    private void ensureSubNavigationView() {
        if (subNavigationView == null) {
            subNavigationView = new ToolbarItem(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, toolbarSize);
            // Placed 10dp after the navigation item. Unlike navigation and action, it does not
            // turn on automatic text sizing.
            params.setMargins(DensityUtil.dip2px(getContext(), 10), 0, 0, 0);
            subNavigationView.setLayoutParams(params);
        }
    }

    private void ensureTitleView() {
        if (titleView == null) {
            titleView = new ToolbarItem(getContext());
            // Centered in mainRow by CENTER_IN_PARENT and by its own content gravity, with a
            // wrapped width.
            titleView.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, toolbarSize);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleView.setLayoutParams(params);
        }
    }

    /**
     * Annotation kept only in source and declaring no members. It marks itemType parameters that
     * take ItemType values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemTypeDef {
    }

    /**
     * Constants that select which item showSubMenu anchors the sub-menu to.
     */
    public interface ItemType {
        int
                NAVIGATION = 0,
                SUB_NAVIGATION = 1,
                TITLE = 2,
                ACTION = 3;
    }

    /**
     * One toolbar slot: a centered horizontal layout with a text view and an icon button, both
     * created in init and both starting hidden. Setting text clears the icon and setting an icon
     * clears the text, so at most one is visible.
     */
    private class ToolbarItem extends LinearLayout {

        private ImageButton iconView;
        private AutoSizeTextView textView;

        public ToolbarItem(Context context) {
            this(context, null);
        }

        public ToolbarItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        @TargetApi(11)
        public ToolbarItem(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        @TargetApi(21)
        public ToolbarItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init();
        }

        /**
         * Both children exist once this runs, which is why getText and hide use them without null
         * checks. Text gets a fixed default color.
         */
        private void init() {
            setGravity(Gravity.CENTER);
            ensureTextView();
            ensureIconView();
            addView(textView);
            addView(iconView);
            textView.setVisibility(GONE);
            iconView.setVisibility(GONE);
            textView.setTextColor(Color.parseColor("#ffffff"));
        }

        public ToolbarItem setTextSizeRes(@DimenRes int sizeRes) {
            // Reads the dimension in pixels and passes it on to setTextSizePx.
            float sp = getContext().getResources().getDimension(sizeRes);
            return setTextSizePx(sp);
        }

        public ToolbarItem setTextSizePx(float sizePx) {
            if (textView != null) {
                // For example, 42 px at density 3 gives 42/3 + 0.5 = 14.5, which is cast to 14 and
                // applied as 14 sp.
                int sp = pxToDp(sizePx, getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            }
            return this;
        }

        public ToolbarItem setTextColorValue(int color) {
            if (textView != null) {
                textView.setTextColor(color);
            }
            return this;
        }

        public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
            if (textView != null) {
                // The drawables belong to the text view, so it is shown even when its text is
                // empty, and the icon button is hidden.
                textView.setVisibility(VISIBLE);
                textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
                textView.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 5));
            }
            if (iconView != null) {
                iconView.setVisibility(GONE);
            }
        }

        public void setCompoundDrawablePadding(int paddingPx) {
            if (textView != null) {
                textView.setCompoundDrawablePadding(paddingPx);
            }
        }

        public ToolbarItem setItemText(CharSequence text) {
            // Empty or null text hides and clears the text view. It does not bring back an icon
            // that was cleared earlier.
            if (!TextUtils.isEmpty(text)) {
                ensureTextView();
                if (textView.getParent() == null) {
                    addView(textView);
                }
                // The icon is hidden and its drawable cleared, so getIcon returns null afterwards.
                if (iconView != null) {
                    iconView.setVisibility(GONE);
                    iconView.setImageDrawable(null);
                }
                textView.setVisibility(VISIBLE);
                // Text longer than 10 characters keeps its first 9 and gains three dots. An
                // 11-character string becomes 12 characters, and toString drops any spans.
                if (text.length() > 10)
                    text = text.subSequence(0, 9).toString().concat("...");
                textView.setText(text);
            } else {
                if (textView != null) {
                    textView.setVisibility(GONE);
                    textView.setText(text);
                }
            }
            return this;
        }

        public CharSequence getText() {
            return textView.getText();
        }

        public void setMinTextSize(float sizePx) {
            if (textView != null) {
                textView.setMinTextSize(sizePx);
            }
        }

        public void setAutoTextSize(boolean auto) {
            if (textView != null) {
                textView.setAutoTextSize(auto);
            }
        }

        public ToolbarItem setItemIcon(Drawable drawable) {
            // A non-null drawable hides and clears the text, then shows the icon. Null only hides
            // the button and leaves its old drawable, so show() with empty text makes that
            // drawable visible again.
            if (drawable != null) {
                ensureIconView();
                if (iconView.getParent() == null) {
                    addView(iconView);
                }
                if (textView != null) {
                    textView.setVisibility(GONE);
                    textView.setText(null);
                }
                iconView.setVisibility(VISIBLE);
                iconView.setImageDrawable(drawable);
            } else {
                if (iconView != null) {
                    iconView.setVisibility(GONE);
                }
            }
            return this;
        }

        @Nullable
        public Drawable getIcon() {
            // Creates the button if needed. A null result means no drawable is set.
            ensureIconView();
            return iconView.getDrawable();
        }

        public void show() {
            if (textView != null && !TextUtils.isEmpty(textView.getText())) {
                textView.setVisibility(VISIBLE);
            } else if (iconView != null && iconView.getDrawable() != null) {
                iconView.setVisibility(VISIBLE);
            }
        }

        public void hide() {
            textView.setVisibility(GONE);
            iconView.setVisibility(GONE);
        }

        /**
         * Both state hooks defer to LinearLayout and add no item state of their own.
         */
        @Override
        protected Parcelable onSaveInstanceState() {
            return super.onSaveInstanceState();
        }

        @Override
        protected void onRestoreInstanceState(Parcelable state) {
            super.onRestoreInstanceState(state);
        }

        private void ensureTextView() {
            if (textView == null) {
                textView = new AutoSizeTextView(getContext());
                // Single line, ellipsized at the end, full item height with centered gravity.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(params);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        private void ensureIconView() {
            if (iconView == null) {
                // Styled through the theme's toolbarNavigationButtonStyle attribute, and fills the
                // item.
                iconView = new ImageButton(getContext(), null, R.attr.toolbarNavigationButtonStyle);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                iconView.setLayoutParams(params);
            }
        }
    }

    private int pxToDp(float px, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds half up for non-negative input: 31 px at density 2 gives 15.5 + 0.5 = 16.0, which
        // becomes 16.
        return (int) (px / density + 0.5f);
    }

    /**
     * TextView that, when enabled, shrinks its text to fit its width. The search runs between
     * minTextSize and the size the view had when created.
     */
    private class AutoSizeTextView extends TextView {

        private float currentTextSize;
        private float maxTextSize;
        private boolean autoTextSize;
        /**
         * Lower bound of the search in pixels, which setMinTextSize can replace.
         */
        private float minTextSize = 10;
        private Paint paint;

        public AutoSizeTextView(Context context) {
            this(context, null);
        }

        public AutoSizeTextView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            paint = new Paint();
            autoTextSize = false;
            // Captures the initial size as the upper bound of the search. Each autoSizeText call
            // starts again from it.
            currentTextSize = getTextSize();
            maxTextSize = currentTextSize;
        }

        public void setMinTextSize(float sizePx) {
            minTextSize = sizePx;
        }

        // Binary search between the minimum and current size for a size that fits the width.
        private void autoSizeText(String text, int measureTextWidth) {
            if (measureTextWidth <= 0)
                return;
            if (text == null || text.length() == 0) {
                return;
            }
            // Padding is subtracted so that only the text area counts.
            float targetWidth = measureTextWidth - getPaddingLeft() - getPaddingRight();
            float deltaSize = 0.5f;
            float searchTextSize = minTextSize;
            paint.set(getPaint());
            currentTextSize = maxTextSize;
            float textWidth, tempSize;
            // Example with minimum 10, maximum 40 and text that fits only below 22 px: the probes
            // run 25 (too wide), 17.5 (fits), 21.25 (fits), 23.125 and 22.1875 (too wide), then
            // 21.72 (fits). The gap is now under 0.5, so the loop stops. The lower bound is
            // applied, which either fitted or is still the minimum.
            while ((currentTextSize - searchTextSize) > deltaSize) {
                tempSize = (searchTextSize + currentTextSize) / 2;
                paint.setTextSize(tempSize);
                textWidth = paint.measureText(text);
                if (textWidth >= targetWidth) {
                    currentTextSize = tempSize;
                } else {
                    searchTextSize = tempSize;
                }
            }
            // Applied in pixels, matching the paint sizes used in the search.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, searchTextSize);
        }

        public void setAutoTextSize(boolean autoTextSize) {
            this.autoTextSize = autoTextSize;
        }

        @Override
        protected void onTextChanged(CharSequence text, int start, int before, int after) {
            if (autoTextSize) {
                // Before layout getWidth() is 0 and autoSizeText returns early. onSizeChanged
                // sizes the text once the width is known.
                autoSizeText(text.toString(), getWidth());
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            if (autoTextSize) {
                // Re-sizes only when the width changes, so a height-only change keeps the current
                // size.
                if (w != oldw) {
                    autoSizeText(getText().toString(), w);
                }
            }
        }
    }
}
