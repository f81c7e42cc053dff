/*
 * Builds a toolbar whose content is a vertical layout holding a title row, a container for extra
 * views and a thin bottom line. The title row holds three things: a horizontal row with navigation
 * and sub-navigation items, a centered title item and a right-aligned action item. Each item shows
 * either a single-line scrolling label or an icon button, and setting one hides the other. Two
 * flags gate most setters: locked, set by setCustomContent, which replaces every child with one
 * view, and useSupportToolbar, which detaches the custom layout and sends title and navigation
 * icon calls to the base Toolbar; clear() resets both. Setters rebuild and re-attach any missing
 * item or row through the ensure and attach helpers, and sub-menus are delegated to a
 * SubMenuDelegate anchored on the item picked by the last showSubMenu call.
 */
package com.fenvetix.platform.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatDrawableManager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.TintTypedArray;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvetix.foundation.util.DensityUtil;
import com.fenvetix.platform.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 带有跑马灯效果的Toolbar
 * 包含图标和文本的通用导航栏
 */
public class MarqueeToolbar extends Toolbar {

  /**
   * Marks int parameters meant to hold one of the NavigationPosition values; with SOURCE retention
   * it is dropped at compile time.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ToolbarMode {}

  /**
   * Values that showSubMenu maps to the navigation, sub-navigation, title and action items, in
   * that order.
   */
  public interface NavigationPosition {
    int POSITION_NAVIGATION      = 0;
    int POSITION_SUB_NAVIGATION  = 1;
    int POSITION_TITLE           = 2;
    int POSITION_ACTION          = 3;
  }

  /**
   * Theme attributes read once in the constructor; only index 1, actionBarSize, is read, and it
   * supplies toolbarSize.
   */
  private static int[] ATTRS = new int[] {
      R.attr.windowActionBarOverlay,
      R.attr.actionBarSize
  };
  /**
   * Vertical root added to the toolbar; it holds titleRow, customContainer and bottomLine in that
   * order.
   */
  private LinearLayout contentLayout;
  /**
   * RelativeLayout of toolbarSize height; navigationRow and actionRow are both match_parent wide,
   * so they overlap the centered title item.
   */
  private RelativeLayout titleRow;
  private LinearLayout navigationRow;
  private RelativeLayout actionRow;

  private ToolbarItemView navigationView;
  private ToolbarItemView subNavigationView;
  private ToolbarItemView actionView;
  private ToolbarItemView titleView;
  private FrameLayout customContainer;

  private View bottomLine;

  private boolean useSupportToolbar;
  /**
   * Set only by setCustomContent and cleared only by clear(); while it is set, the text, icon and
   * listener setters return without effect.
   */
  private boolean locked;
  /**
   * Height in pixels used for the minimum height, the title row, both rows and every item.
   */
  private final int toolbarSize;

  private final AppCompatDrawableManager mDrawableManager;

  private SubMenuDelegate subMenuDelegate;

  /**
   * Anchor chosen by the last showSubMenu call; removeSubMenu passes it back to the delegate, so
   * it is null until a sub-menu has been shown.
   */
  private View currentView;

  public MarqueeToolbar(Context context) {
    this(context, null);
  }

  public MarqueeToolbar(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.toolbarStyle);
  }

  public MarqueeToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Null attrs means only the theme is consulted, not the XML attributes passed to this
    // constructor.
    TintTypedArray a = TintTypedArray.obtainStyledAttributes(getContext(), null, ATTRS, 0, 0);
    // Falls back to the library's default action bar height when the theme has no actionBarSize.
    toolbarSize = (int) a.getDimension(1, (int) getResources().getDimension(R.dimen.lkl_action_bar_default_height_material));
    a.recycle();

    mDrawableManager = AppCompatDrawableManager.get();

    useSupportToolbar = false;

    // Clears the base Toolbar's padding and content insets so the content layout can span the full
    // width.
    setPadding(0, 0, 0, 0);
    setMinimumHeight(toolbarSize);
    setContentInsetsAbsolute(0, 0);
    setContentInsetStartWithNavigation(0);
    setContentInsetEndWithActions(0);

    // All views are created before any is attached, because the add calls below refer to every one
    // of them; the ensure helpers only create and never attach.
    ensureContentView();
    ensureTitleRow();
    ensureCustomContainer();
    ensureNavigationRow();
    ensureActionRow();
    ensureNavigationView();
    ensureActionView();
    ensureSubNavigationView();
    ensureTitleView();

    ensureBottomLine();

    // The add order sets the vertical order inside contentLayout and the child order inside
    // titleRow.
    addView(contentLayout);
    contentLayout.addView(titleRow);
    contentLayout.addView(customContainer);
    contentLayout.addView(bottomLine);

    titleRow.addView(navigationRow);
    titleRow.addView(titleView);
    titleRow.addView(actionRow);


    // Navigation at index 0 and sub-navigation at index 1 keep navigation leftmost.
    navigationRow.addView(navigationView, 0);
    navigationRow.addView(subNavigationView, 1);

    actionRow.addView(actionView);
  }

  public void showBottomLine() {
    if(this.bottomLine != null) {
      this.bottomLine.setVisibility(View.VISIBLE);
    }
  }

  public void hideBottomLine() {
    if(this.bottomLine != null) {
      this.bottomLine.setVisibility(View.GONE);
    }
  }

  public void setBottomLineColor(int color) {
    if(this.bottomLine != null) {
      this.bottomLine.setBackgroundColor(color);
    }
  }


  /**
   * Removing every child detaches contentLayout; its items stay built and come back only when
   * clear() re-adds the layout.
   */
  public void setUseSupportToolbar(boolean useSupportToolbar) {
    this.useSupportToolbar = useSupportToolbar;
    removeAllViews();
  }

  /**
   * Ignored while locked or in support mode, so a delegate must be set before either flag is
   * raised.
   */
  public void setSubMenuDelegate(SubMenuDelegate subMenuDelegate) {
    if (locked || useSupportToolbar) {
      return;
    }
    this.subMenuDelegate = subMenuDelegate;
  }

  public void showSubMenu(@ToolbarMode int toolbarMode,
                          int resId,
                          List<Object> items,
                          SubMenuDelegate.SubMenuItemListener subMenuItemListener,
                          SubMenuDelegate.SubMenuStateListener subMenuStateListener) {
    if (locked || useSupportToolbar) {
      return;
    }
    if (subMenuDelegate == null) {
      return;
    }
    // An unknown mode leaves currentView unchanged, so the sub-menu anchors to the previously
    // chosen item, or to null before any.
    switch (toolbarMode) {
      case NavigationPosition.POSITION_NAVIGATION:
        currentView = navigationView;
        break;
      case NavigationPosition.POSITION_SUB_NAVIGATION:
        currentView = subNavigationView;
        break;
      case NavigationPosition.POSITION_TITLE:
        currentView = titleView;
        break;
      case NavigationPosition.POSITION_ACTION:
        currentView = actionView;
        break;
      default:
        break;
    }
    // The delegate receives the raw mode as its position argument.
    subMenuDelegate.showSubMenu(currentView, toolbarMode, resId, items, subMenuItemListener, subMenuStateListener);
  }

  public void removeSubMenu() {
    if (locked || useSupportToolbar) {
      return;
    }
    if (subMenuDelegate == null) {
      return;
    }
    subMenuDelegate.removeSubMenu(currentView);
  }

  public void clear() {
    // The flags are reset first so removeSubMenu at the end is not skipped by its guard. Items are
    // only hidden: their text and icon stay, so show() can bring them back. The content layout
    // removed by setCustomContent or setUseSupportToolbar is added back here.
    useSupportToolbar = false;
    locked = false;
    // contentLayout has no parent only after setCustomContent or setUseSupportToolbar;
    // removeAllViews first drops the custom view or the base Toolbar views that took its place.
    if (contentLayout != null && contentLayout.getParent() == null) {
      removeAllViews();
      addView(contentLayout);
    }
    if (this.navigationView != null) {
      this.navigationView.hide();
    }
    if (this.subNavigationView != null) {
      this.subNavigationView.hide();
    }
    if (this.titleView != null) {
      this.titleView.hide();
    }
    if (this.actionView != null) {
      this.actionView.hide();
    }
    removeSubMenu();
  }

  //////////////////////////////////////
  //     Navigation Methods
  //////////////////////////////////////

  public void setNavigationText(CharSequence text) {
    if (locked || useSupportToolbar) {
      return;
    }
    // The item and any missing ancestor are re-attached only when the item has no parent, so
    // repeated calls never add it twice.
    ensureNavigationView();
    if (navigationView.getParent() == null) {
      attachNavigationRow();
      navigationRow.addView(navigationView, 0);
    }
    // An empty or null text hides the label and leaves any icon as it was.
    navigationView.setLabel(text);
  }

  public CharSequence getNavigationText() {
    // Returns empty text when the item was never built.
    return navigationView != null ? navigationView.getText() : "";
  }

  public void setNavigationText(@StringRes int resId) {
    setNavigationText(getContext().getString(resId));
  }

  @Override
  public void setNavigationIcon(Drawable icon) {
    // Checked before locked, so support mode wins even on a locked toolbar.
    if (useSupportToolbar) {
      super.setNavigationIcon(icon);
      return;
    }
    if (locked) {
      return;
    }
    ensureNavigationView();
    if (navigationView.getParent() == null) {
      attachNavigationRow();
      navigationRow.addView(navigationView, 0);
    }
    navigationView.setIcon(icon);
  }

  @Override
  public void setNavigationIcon(@DrawableRes int drawableResId) {
    setNavigationIcon(mDrawableManager.getDrawable(getContext(), drawableResId));
  }

  public void setNavigationCompoundDrawablesWithIntrinsicBounds(
      int left, int top, int right, int bottom
  ) {
    // Unlike setNavigationText, this does not build or attach the item; it returns when the item
    // is null.
    if(useSupportToolbar || locked || navigationView == null) {
      return;
    }
    // Shows the label with these drawable resources around it, hides the icon button and resets
    // the drawable padding to 5 dp.
    navigationView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
  }

  public void setNavigationCompoundDrawablePadding(int padding) {
    if(useSupportToolbar || locked || navigationView == null) {
      return;
    }
    navigationView.setCompoundDrawablePadding(padding);
  }

  /**
   * Color and size setters ignore both flags and only require the item to exist.
   */
  public void setNavigationTextColor(int color) {
    if (navigationView != null) {
      navigationView.setTextColor(color);
    }
  }

  /**
   * The dimension is converted through pxToDp, so a fractional dp value becomes a whole sp size.
   */
  public void setNavigationTextSize(@DimenRes int dimenResId) {
    if (navigationView != null) {
      navigationView.setTextSizeFromRes(dimenResId);
    }
  }

  public void setNavigationTextSize(float sizeDp) {
    if (navigationView != null) {
      navigationView.setTextSizeDp(sizeDp);
    }
  }

  /**
   * Shows the label if it has text, otherwise the icon if it has a drawable; an item with neither
   * stays hidden.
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


  //////////////////////////////////////
  //     Action Methods
  //////////////////////////////////////

  public void setActionText(CharSequence text) {
    if (locked || useSupportToolbar) {
      return;
    }
    // Same rebuild and re-attach pattern as the navigation setters, but through the action row.
    ensureActionView();
    if (actionView.getParent() == null) {
      attachActionRow();
      actionRow.addView(actionView);
    }
    actionView.setLabel(text);
  }

  public CharSequence getActionText() {
    return actionView != null ? actionView.getText() : "";
  }

  public void setActionText(@StringRes int resId) {
    setActionText(getContext().getString(resId));
  }

  public void setActionIcon(Drawable icon) {
    if (locked || useSupportToolbar) {
      return;
    }
    ensureActionView();
    if (actionView.getParent() == null) {
      attachActionRow();
      actionRow.addView(actionView);
    }
    actionView.setIcon(icon);
  }

  public void setActionIcon(@DrawableRes int drawableResId) {
    setActionIcon(mDrawableManager.getDrawable(getContext(), drawableResId));
  }

  public void setActionTextColor(int color) {
    if (actionView != null) {
      actionView.setTextColor(color);
    }
  }

  public void setActionTextSize(@DimenRes int dimenResId) {
    if (actionView != null) {
      actionView.setTextSizeFromRes(dimenResId);
    }
  }

  public void setActionTextSize(float sizeDp) {
    if (actionView != null) {
      actionView.setTextSizeDp(sizeDp);
    }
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

  //////////////////////////////////////
  //     Sub Navigation Methods
  //////////////////////////////////////

  public CharSequence getSubNavigationText() {
    return subNavigationView != null ? subNavigationView.getText() : "";
  }

  /**
   * The sub-navigation item is appended to the end of navigationRow, so when re-attached it
   * follows the navigation item.
   */
  public void setSubNavigationText(CharSequence text) {
    if (locked || useSupportToolbar) {
      return;
    }
    ensureSubNavigationView();
    if (subNavigationView.getParent() == null) {
      attachNavigationRow();
      navigationRow.addView(subNavigationView);
    }
    subNavigationView.setLabel(text);
  }

  public void setSubNavigationText(@StringRes int resId) {
    setSubNavigationText(getContext().getString(resId));
  }

  public void setSubNavigationIcon(Drawable icon) {
    if (locked || useSupportToolbar) {
      return;
    }
    ensureSubNavigationView();
    if (subNavigationView.getParent() == null) {
      attachNavigationRow();
      navigationRow.addView(subNavigationView);
    }
    subNavigationView.setIcon(icon);
  }

  public void setSubNavigationIcon(@DrawableRes int drawableResId) {
    setSubNavigationIcon(mDrawableManager.getDrawable(getContext(), drawableResId));
  }

  public void setSubNavigationTextColor(int color) {
    if (subNavigationView != null) {
      subNavigationView.setTextColor(color);
    }
  }

  public void setSubNavigationTextSize(@DimenRes int dimenResId) {
    if (subNavigationView != null) {
      subNavigationView.setTextSizeFromRes(dimenResId);
    }
  }

  public void setSubNavigationTextSize(float sdp) {
    if (subNavigationView != null) {
      subNavigationView.setTextSizeDp(sdp);
    }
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

  //////////////////////////////////////
  //     Title Methods
  //////////////////////////////////////

  @Override
  public CharSequence getTitle() {
    // In support mode the title comes from the base Toolbar, otherwise from the custom title item.
    if (useSupportToolbar) {
      return super.getTitle();
    } else {
      return titleView != null ? titleView.getText() : "";
    }
  }

  @Override
  public void setTitle(@StringRes int resId) {
    // getText keeps any styling in the resource string.
    setTitle(getContext().getText(resId));
  }

  @Override
  public void setTitle(CharSequence title) {
    // Support mode is checked before locked, as in setNavigationIcon.
    if (useSupportToolbar) {
      super.setTitle(title);
      return;
    }
    if (locked) {
      return;
    }
    ensureTitleView();
    if (titleView.getParent() == null) {
      attachTitleRow();
      titleRow.addView(titleView);
    }
    titleView.setLabel(title);
  }

  public void setTitleIcon(@DrawableRes int drawableResId) {
    setTitleIcon(mDrawableManager.getDrawable(getContext(), drawableResId));
  }

  public void setTitleIcon(Drawable icon) {
    if (locked || useSupportToolbar) {
      return;
    }
    ensureTitleView();
    if (titleView.getParent() == null) {
      attachTitleRow();
      titleRow.addView(titleView);
    }
    titleView.setIcon(icon);
  }

  /**
   * Unlike the navigation version, this ignores both flags.
   */
  public void setTitleViewCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
    if(titleView != null) {
      titleView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
  }

  /**
   * Only the custom title item is recolored; the base Toolbar title is not touched, even in
   * support mode.
   */
  @Override
  public void setTitleTextColor(int color) {
    if (titleView != null) {
      titleView.setTextColor(color);
    }
  }

  public void setTitleTextSize(@DimenRes int dimenResId) {
    if (titleView != null) {
      titleView.setTextSizeFromRes(dimenResId);
    }
  }

  public void setTitleTextSize(float sizeDp) {
    if (titleView != null) {
      titleView.setTextSizeDp(sizeDp);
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

  @Override
  public
  @Nullable
  Drawable getNavigationIcon() {
    if (useSupportToolbar) {
      return super.getNavigationIcon();
    } else {
      // Returns null when the item was never built or holds no drawable.
      return navigationView == null ? null : navigationView.getIcon();
    }
  }

  @Override
  public void setNavigationOnClickListener(View.OnClickListener listener) {
    // In support mode the listener goes to the base Toolbar and, unless locked, also to the custom
    // navigation item.
    if (useSupportToolbar) {
      super.setNavigationOnClickListener(listener);
    }
    if (locked) {
      return;
    }
    if (navigationView != null) {
      navigationView.setOnClickListener(listener);
    }
  }

  public void setSubNavigationOnClickListener(View.OnClickListener listener) {
    if (locked || useSupportToolbar) {
      return;
    }
    if (subNavigationView != null) {
      subNavigationView.setOnClickListener(listener);
    }
  }

  /**
   * The listener is set on the whole item, so taps on either the label or the icon reach it.
   */
  public void setActionOnClickListener(OnClickListener listener) {
    if (locked || useSupportToolbar) {
      return;
    }
    if (actionView != null) {
      actionView.setOnClickListener(listener);
    }
  }

  public void setTitleOnClickListener(View.OnClickListener listener) {
    if (locked || useSupportToolbar) {
      return;
    }
    if (titleView != null) {
      titleView.setOnClickListener(listener);
    }
  }

  /**
   * Sets locked before replacing the children, so later setters leave the given view alone; only
   * clear() brings back the standard layout. Returns this for chaining.
   */
  public MarqueeToolbar setCustomContent(View view) {
    locked = true;
    removeAllViews();
    addView(view);
    return this;
  }

  /**
   * Views stack inside customContainer, a FrameLayout below the title row, which exists from the
   * constructor on.
   */
  public MarqueeToolbar addCustomView(View view) {
    if (locked || useSupportToolbar) {
      return this;
    }
    customContainer.addView(view);
    return this;
  }

  public int getToolbarSize() {
    return this.toolbarSize;
  }

  //////////////////////////////////////
  //      内部方法
  ///////////////////////////////////////

  private void attachTitleRow() {
    ensureTitleRow();
    if(titleRow.getParent() == null) {
      ensureContentView();
      if(contentLayout.getParent() == null) {
        addView(contentLayout);
      }
      contentLayout.addView(titleRow);
    }
  }

  /**
   * Attaches titleRow first so navigationRow always has a path up to the toolbar.
   */
  private void attachNavigationRow() {
    ensureNavigationRow();
    if(navigationRow.getParent() == null) {
      attachTitleRow();
      titleRow.addView(navigationRow);
    }
  }

  private void attachActionRow() {
    ensureActionRow();
    if(actionRow.getParent() == null) {
      attachTitleRow();
      titleRow.addView(actionRow);
    }
  }


  /**
   * LayoutParams here resolves to Toolbar.LayoutParams, the type the toolbar expects for its
   * direct children.
   */
  private void ensureContentView() {
    if(contentLayout == null) {
      contentLayout = new LinearLayout(getContext());
      contentLayout.setOrientation(LinearLayout.VERTICAL);
      LayoutParams layoutParams =
          new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      contentLayout.setLayoutParams(layoutParams);
    }
  }

  private void ensureCustomContainer() {
    if(customContainer == null) {
      customContainer = new FrameLayout(getContext());
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      layoutParams.gravity = Gravity.END;
      customContainer.setLayoutParams(layoutParams);

    }
  }

  /**
   * One dp tall and full width; the color can be changed later through setBottomLineColor.
   */
  private void ensureBottomLine() {
    if(bottomLine == null) {
      bottomLine = new View(getContext());
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          DensityUtil.dip2px(getContext(), 1));
      layoutParams.gravity = Gravity.END;
      bottomLine.setBackgroundColor(Color.parseColor("#e7e7e7"));
      bottomLine.setLayoutParams(layoutParams);
    }
  }

  private void ensureTitleRow() {
    if (titleRow == null) {
      titleRow = new RelativeLayout(getContext());
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, toolbarSize);
      layoutParams.gravity = Gravity.START|Gravity.LEFT;
      titleRow.setLayoutParams(layoutParams);
    }
  }

  /**
   * Full width and horizontal, so the navigation items are laid out left to right from the start
   * edge.
   */
  private void ensureNavigationRow() {
    if(navigationRow == null) {
      navigationRow = new LinearLayout(getContext());
      navigationRow.setOrientation(LinearLayout.HORIZONTAL);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          toolbarSize);
      navigationRow.setLayoutParams(layoutParams);
    }
  }

  private void ensureNavigationView() {
    if (navigationView == null) {
      navigationView = new ToolbarItemView(getContext());
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, toolbarSize);
      layoutParams.gravity = Gravity.START | Gravity.LEFT;
      navigationView.setAutoTextSize(true);
      navigationView.setLayoutParams(layoutParams);
    }
  }

  private void ensureActionRow() {
    if (actionRow == null) {
      actionRow = new RelativeLayout(getContext());
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, toolbarSize);
      actionRow.setLayoutParams(layoutParams);
    }
  }


  /**
   * ALIGN_PARENT_END exists only from API 17, so older platforms align to the right instead; the
   * 10 dp right margin keeps the item off the edge.
   */
  private void ensureActionView() {
    if (actionView == null) {
      actionView = new ToolbarItemView(getContext());
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, toolbarSize);
      if (Build.VERSION.SDK_INT > 16) {
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
      } else {
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      }
      layoutParams.setMargins(0, 0, DensityUtil.dip2px(getContext(), 10), 0);
      actionView.setAutoTextSize(true);
      actionView.setLayoutParams(layoutParams);
    }
  }

  /**
   * The 10 dp start margin separates it from the navigation item.
   */
  private void ensureSubNavigationView() {
    if (subNavigationView == null) {
      subNavigationView = new ToolbarItemView(getContext());
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, toolbarSize);
      layoutParams.setMargins(DensityUtil.dip2px(getContext(), 10), 0, 0, 0);
      subNavigationView.setLayoutParams(layoutParams);
    }
  }

  /**
   * Full width with centered gravity, so the label is centered across the whole row rather than
   * between the side items.
   */
  private void ensureTitleView() {
    if (titleView == null) {
      titleView = new ToolbarItemView(getContext());
      titleView.setGravity(Gravity.CENTER);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, toolbarSize);
      layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      titleView.setLayoutParams(layoutParams);
    }
  }

  /**
   * Item that holds a scrolling label and an icon button; both start hidden and become visible
   * through setLabel, setIcon or setCompoundDrawablesWithIntrinsicBounds.
   */
  private class ToolbarItemView extends LinearLayout {

    private ImageButton iconButton;
    private AlwaysMarqueeTextView marqueeTextView;

    public ToolbarItemView(Context context) {
      this(context, null);
    }

    public ToolbarItemView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init();
    }

    @TargetApi(11)
    public ToolbarItemView(
        Context context,
        AttributeSet attrs,
        int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init();
    }

    @TargetApi(21)
    public ToolbarItemView(
        Context context,
        AttributeSet attrs,
        int defStyleAttr,
        int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      init();
    }

    /**
     * The label is added before the icon, so if both show, the label sits to the left.
     */
    private void init() {

      setGravity(Gravity.CENTER);

      ensureTextView();
      ensureIconButton();

      addView(marqueeTextView);
      addView(iconButton);

      marqueeTextView.setVisibility(GONE);
      iconButton.setVisibility(GONE);

      //设置跑马灯的颜色
      marqueeTextView.setTextColor(Color.parseColor("#ffffff"));
    }


    public ToolbarItemView setTextSizeFromRes(@DimenRes int dimenResId)
    {
      Resources resources = getContext().getResources();
      // getDimension returns pixels, and pxToDp divides by density, so the result is
      // applied as sp. For example, a 16 dp resource at density 2 gives 32 px, then 16.5,
      // truncated to 16 sp.
      return setTextSizeDp(pxToDp(resources.getDimension(dimenResId), getContext()));
    }

    public ToolbarItemView setTextSizeDp(float sizeDp) {
      if (marqueeTextView != null) {
        // The value is applied as sp without conversion. For example, 18 is applied as 18 sp.
        marqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeDp);
      }
      return this;
    }

    public ToolbarItemView setTextColor(int color) {
      if (marqueeTextView != null) {
        marqueeTextView.setTextColor(color);
      }
      return this;
    }

    /**
     * Switches to label mode using drawable resources; the label becomes visible even if its text
     * is empty.
     */
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom)
    {
      if(this.marqueeTextView != null)
      {
        this.marqueeTextView.setVisibility(View.VISIBLE);
        this.marqueeTextView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // The 5 is in dp: density 2 gives 10 px, density 3 gives 15 px. This
        // replaces any padding set earlier through setCompoundDrawablePadding.
        this.marqueeTextView.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 5));
      }
      if(this.iconButton != null)
      {
        this.iconButton.setVisibility(View.GONE);
      }
    }

    public void setCompoundDrawablePadding(int padding)
    {
      if(this.marqueeTextView != null)
      {
        this.marqueeTextView.setCompoundDrawablePadding(padding);
      }
    }

    /**
     * Switches the item to text: it clears and hides the icon, shows the label, then fixes the
     * label width from the measured text.
     */
    public ToolbarItemView setLabel(CharSequence label) {

      if (!TextUtils.isEmpty(label)) {
        ensureTextView();
        if (marqueeTextView.getParent() == null) {
          addView(marqueeTextView);
        }
        if (iconButton != null) {
          iconButton.setVisibility(View.GONE);
          iconButton.setImageDrawable(null);
        }
        marqueeTextView.setVisibility(View.VISIBLE);
        marqueeTextView.setText(label);

        Rect bounds = new Rect();
        TextPaint textPaint = marqueeTextView.getPaint();
        // Measures the full label first; for long labels the bounds are measured again below.
        textPaint.getTextBounds(label.toString(), 0, label.length(), bounds);

        // Reset for each call so a short label no longer scrolls after a long one.
        marqueeTextView.setHorizontallyScrolling(false);
        int width;
        // Counts chars, so a 9-character label takes the scrolling branch and an 8-character one
        // does not.
        if (label.length() > 8) {
          marqueeTextView.setHorizontallyScrolling(true);
          //先获取8个字的宽度，然后手动设定宽度，超出部分自动产生跑马灯。
          textPaint.getTextBounds(label.toString(), 0, 8, bounds);
          width = bounds.width();
        } else {
          // The 50 is in pixels, not dp; for example, a label measuring 120 px gets a width of 170
          // px.
          width = bounds.width() + 50;
        }
        // setWidth fixes both the minimum and maximum width in pixels, so the label cannot grow
        // past this value.
        marqueeTextView.setWidth(width);
      } else {
        if (marqueeTextView != null) {
          marqueeTextView.setVisibility(View.GONE);
          // Storing the empty text makes getText and show() treat the label as empty.
          marqueeTextView.setText(label);
        }
      }
      return this;
    }

    public CharSequence getText() {
      // The label is created in init, so it is never null here.
      return marqueeTextView.getText();
    }

    /**
     * Sets the current size in sp, as TextView.setTextSize(float) does.
     */
    public void setMinTextSize(float minTextSize) {
      if (marqueeTextView != null) {
        marqueeTextView.setTextSize(minTextSize);
      }
    }

    public void setAutoTextSize(boolean autoTextSize) {
      if (marqueeTextView != null) {
      }
    }

    /**
     * Switches to icon mode by clearing the label text, so show() will then pick the icon. A null
     * icon hides the button but keeps its old drawable, so a later show() can bring it back.
     */
    public ToolbarItemView setIcon(Drawable icon) {
      if (icon != null) {
        ensureIconButton();
        if (iconButton.getParent() == null) {
          addView(iconButton);
        }
        if (marqueeTextView != null) {
          marqueeTextView.setVisibility(View.GONE);
          marqueeTextView.setText(null);
        }
        iconButton.setVisibility(View.VISIBLE);
        iconButton.setImageDrawable(icon);
      } else {
        if (iconButton != null) {
          iconButton.setVisibility(View.GONE);
        }
      }
      return this;
    }

    /**
     * Builds the button if needed, so this returns null only when no drawable was set.
     */
    public @Nullable Drawable getIcon() {
      ensureIconButton();
      return iconButton.getDrawable();
    }

    /**
     * The label takes precedence: when it has text, the icon keeps whatever visibility it had.
     */
    public void show() {
      if (marqueeTextView != null && !TextUtils.isEmpty(marqueeTextView.getText())) {
        marqueeTextView.setVisibility(View.VISIBLE);
      } else if (iconButton != null && iconButton.getDrawable() != null) {
        iconButton.setVisibility(View.VISIBLE);
      }
    }

    /**
     * Both views are created in init, so no null checks are needed.
     */
    public void hide() {
      marqueeTextView.setVisibility(View.GONE);
      iconButton.setVisibility(View.GONE);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
      return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
      super.onRestoreInstanceState(state);
    }

    private void ensureTextView() {
      if (marqueeTextView == null) {
        marqueeTextView = new AlwaysMarqueeTextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        marqueeTextView.setGravity(Gravity.CENTER);
        marqueeTextView.setPadding(0,0,0,0);
        marqueeTextView.setLayoutParams(layoutParams);
        // MARQUEE ellipsizing applies only to single-line text.
        marqueeTextView.setSingleLine(true);
        // Not clickable, so taps fall through to the item and its listener.
        marqueeTextView.setClickable(false);
        marqueeTextView.setFocusable(true);
        marqueeTextView.setFocusableInTouchMode(true);

        marqueeTextView.setHorizontallyScrolling(true);

        //设置跑马灯效果
        marqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        //设置跑马灯循环个数
        marqueeTextView.setMarqueeRepeatLimit(-1);  //marquee_forever永远进行跑马灯
      }
    }

    private void ensureIconButton() {
      if (iconButton == null) {
        // Styled like the Toolbar's own navigation button through the theme attribute.
        iconButton = new ImageButton(getContext(), null, R.attr.toolbarNavigationButtonStyle);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iconButton.setLayoutParams(layoutParams);
        // Not clickable, so taps reach the item's listener, as with the label.
        iconButton.setClickable(false);
      }
    }

  }

  /**
   * Text view that, while autoSize is on, binary-searches a pixel size between minTextSize and its
   * current size so that the text width just meets the padded width.
   */
  private class AutoSizeTextView extends AppCompatTextView {

    /**
     * Upper end of the search; it starts at the initial size in pixels.
     */
    private float currentTextSize;
    /**
     * Lower end of the search, in pixels, since the result is applied as a pixel size.
     */
    private float minTextSize = 10;
    private boolean autoSize = false;
    private Paint measurePaint = new Paint();

    public AutoSizeTextView(Context context) {
      this(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      currentTextSize = getTextSize();

    }

    public void setMinTextSize(float minTextSize) {
      this.minTextSize = minTextSize;
    }

    /**
     * 自适应，使文本恰好适应容器
     */
    private void fitTextToWidth(final String text, int containerWidth) {
      if (containerWidth <= 0) {
        return;
      }
      if (text == null || text.length() == 0) {
        return;
      }

      // Width available to the text once horizontal padding is removed.
      final int bound = containerWidth - getPaddingLeft() - getPaddingRight();

      // Measures with a copy, so trial sizes never change the paint used for drawing.
      measurePaint.set(getPaint());

      //从最大字号开始，逐步减小二分查找，找到能严丝合缝地放进container的字体大小,精度为0.5
      while ((currentTextSize - minTextSize) > 0.5f) {
        // Each pass halves the gap. For example, from 40 and 10 with a bound of 200 and 10 px of
        // width per unit of size, 25 measures 250, so the top becomes 25; then 17.5 measures 175,
        // so the bottom becomes 17.5. Both ends are fields and are not reset, so a later call
        // searches only inside the range the previous one left.
        float middlePoint = (currentTextSize + minTextSize) / 2;
        measurePaint.setTextSize(middlePoint);

        if (measurePaint.measureText(text) >= bound) {
          currentTextSize = middlePoint;
        } else {
          minTextSize = middlePoint;
        }
      }

      // Applies the lower end, the largest size found that still fits.
      setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
    }

    public void setAutoTextSize(boolean b) {
      autoSize = b;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, int lengthBefore, int lengthAfter) {
      if (autoSize) {
        // getWidth is 0 before the first layout, so fitTextToWidth returns early until
        // onSizeChanged supplies a width.
        fitTextToWidth(text.toString(), getWidth());
      }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      // Refits only when the width changes; height changes are ignored.
      if (autoSize && w != oldw) {
        fitTextToWidth(getText().toString(), w);
      }
    }
  }

  private int pxToDp(float px, Context context)
  {
    float density = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the cast rounds positive values to the nearest integer; for example, 50 px
    // at density 3 gives 16.67 + 0.5, stored as 17.
    return (int) (px/density + 0.5f);
  }
}
