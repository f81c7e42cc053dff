/*
 * Puts the pull header into a ListView as its first, non-selectable header view with zero height,
 * and treats the list as ready to pull when position 0 is shown with its top not above the list's
 * top padding.
 */
package com.fenvetix.koalaui.module.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新列表：下拉头是列表的第 0 个头部，调用方自己的头部从位置 1 开始
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The attrs carry the container's android:id; clearing it keeps the inner list from
        // sharing that id.
        listView.setId(View.NO_ID);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        listView.addHeaderView(headerView, null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        ListView listView = getRefreshableView();
        View first = listView.getChildAt(0);
        // An empty list with no children counts as being at the top.
        return listView.getFirstVisiblePosition() == 0
                && (first == null || first.getTop() >= listView.getListPaddingTop());
    }
}
