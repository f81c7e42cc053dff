package com.fenvetix.qcodeapp.module.home.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ClickableImageView extends AppCompatImageView {

    /**
     * Returning false leaves every touch unconsumed, so the view's own onTouchEvent
     * still runs and any click or long-click listener set on it is reached.
     */
    private final View.OnTouchListener passThroughTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    public ClickableImageView(Context context) {
        super(context);
        setOnTouchListener(passThroughTouchListener);
    }

    public ClickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(passThroughTouchListener);
    }

    public ClickableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(passThroughTouchListener);
    }


}
