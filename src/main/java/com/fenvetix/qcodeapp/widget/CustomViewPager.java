/*
 * Makes the pager answer its own touch events with ViewPager's interception check instead of its
 * normal touch handling, returning that check's result.
 */
package com.fenvetix.qcodeapp.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
