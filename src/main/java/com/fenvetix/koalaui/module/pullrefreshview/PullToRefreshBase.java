/*
 * Vertical container that puts a subclass's scrollable view above a hidden loading footer and
 * turns a downward drag, made while that view is at its top, into a growing header.
 * onInterceptTouchEvent decides when a drag becomes a pull and hands the rest of the gesture to
 * onTouchEvent, which sizes the header from downY and starts refreshing on a release past
 * refreshHeight. While refreshing is set, both handlers only consume or pass on touches until
 * onRefreshComplete clears it and collapses the header and footer.
 */
package com.fenvetix.koalaui.module.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvetix.koalaui.R;
import com.fenvetix.koalaui.common.DensityUtils;

/**
 * 下拉刷新容器：内容视图已在顶部时向下拉，下拉头超过阈值后松手即进入刷新并通知 OnRefreshListener，
 * 数据回来后由 onRefreshComplete() 收起。下拉头由子类放进内容视图（列表的第一个头部）。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Called each time a released pull starts a refresh; the caller then ends the refresh with
     * onRefreshComplete.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** 下拉头随手指移动的比例 */
    private static final float FRICTION = 2.0f;

    protected final TextView headerView;
    private final T refreshableView;
    private final TextView footerLoadingView;
    private final int refreshHeight;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean disableScrollingWhileRefreshing = true;
    private boolean footerLoadingViewVisible;
    private boolean pulling;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 60 dp serves as the footer's minimum height, the header height while refreshing and the
        // pull needed before a release refreshes.
        refreshHeight = DensityUtils.dipToPixels(60, context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText(R.string.pull_to_refresh_pull);
        // headerView is built before this call so the subclass can place it inside the content
        // view it creates.
        refreshableView = createRefreshableView(context, attrs);
        // Zero height with weight 1 lets the content view take all the height the footer leaves.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        footerLoadingView = new TextView(context);
        footerLoadingView.setGravity(Gravity.CENTER);
        footerLoadingView.setMinHeight(refreshHeight);
        footerLoadingView.setText(R.string.pull_to_refresh_loading);
        footerLoadingView.setVisibility(GONE);
        addView(footerLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 建立内容视图，并把 headerView 放在它的最前面 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 内容视图已滚到顶部 */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** 刷新时是否在底部也显示“正在加载” */
    public void setFooterLoadingViewVisible(boolean visible) {
        footerLoadingViewVisible = visible;
    }

    /** 刷新中是否禁止内容视图滚动 */
    public void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerView.setText(R.string.pull_to_refresh_pull);
        setHeaderHeight(0);
        footerLoadingView.setVisibility(GONE);
    }

    private void startRefreshing() {
        refreshing = true;
        headerView.setText(R.string.pull_to_refresh_refreshing);
        setHeaderHeight(refreshHeight);
        if (footerLoadingViewVisible) {
            footerLoadingView.setVisibility(VISIBLE);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * Takes effect only once the subclass has given the header layout params; setting them again
     * makes the new height show on the next layout.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            headerView.setLayoutParams(lp);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // true keeps every touch away from the content view so it cannot scroll during a refresh;
        // false lets it handle touches as usual.
        if (refreshing) {
            return disableScrollingWhileRefreshing;
        }
        // A new gesture records its start and drops any earlier pull; a move becomes a pull only
        // when it is more than touchSlop below the start and the content is at its top. Returning
        // true from then on routes the rest of the gesture to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE
                && ev.getY() - downY > touchSlop && isReadyForPull()) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return disableScrollingWhileRefreshing;
        }
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        // The header grows half as fast as the finger: a 300 px drag gives 150 px, and an upward
        // drag gives 0.
        int height = Math.max(0, (int) ((ev.getY() - downY) / FRICTION));
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(height);
                headerView.setText(height >= refreshHeight
                        ? R.string.pull_to_refresh_release : R.string.pull_to_refresh_pull);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // A cancel, or a release short of refreshHeight, only collapses the header.
                if (ev.getAction() == MotionEvent.ACTION_UP && height >= refreshHeight) {
                    startRefreshing();
                } else {
                    setHeaderHeight(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
