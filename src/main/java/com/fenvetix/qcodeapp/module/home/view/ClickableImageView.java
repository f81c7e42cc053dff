package com.fenvetix.qcodeapp.module.home.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ClickableImageView extends AppCompatImageView {

    /**
     * Returning true consumes every touch while the view is enabled, so the view's own
     * onTouchEvent is never reached, and neither is any click or long-click listener set on it.
     */
    private final View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    public ClickableImageView(Context context) {
        super(context);
        setOnTouchListener(touchBlocker);
    }

    public ClickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(touchBlocker);
    }

    public ClickableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(touchBlocker);
    }


}
