/*
 * A ListView that measures tall enough to show every row, so all items appear when it sits inside
 * a scrolling parent; onMeasure replaces the height spec.
 */
package com.fenvetix.qcodeapp.module.receipcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部条目的列表，解决了 ScrollView
 * 中嵌入ListView时出现只显示第一项。其他项找不到的问题。
 */
public class StaticHeightListView extends ListView {

    public StaticHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StaticHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticHeightListView(Context context) {
        super(context);
    }

    /**
     * 如果试图放置在ScrollView中，则此方法纠正高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits MeasureSpec's size bits. With
        // AT_MOST, the list takes the total height of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
