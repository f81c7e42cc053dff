/*
 * Only isFocused is overridden. TextView keeps scrolling its marquee while it believes it has
 * focus, so the scroll continues even when another view holds real focus. The layout must still
 * set ellipsize to marquee and use single-line text.
 */
package com.fenvetix.platform.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/***
 *   始终报告拥有焦点，使跑马灯效果持续滚动
 *
 */

public class AlwaysMarqueeTextView extends AppCompatTextView {
    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {     // 是否拥有焦点
        // Real focus, key input and the other focus methods are not changed.
        return true;
    }
}
