/*
 * Relative layout that takes the full width its parent offers and lays its children out against
 * that exact width, while height is measured normally.
 */
package com.fenvetix.qcodeapp.module.home.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyEnterView extends RelativeLayout {


    public MyEnterView(Context context) {
        super(context);
    }

    public MyEnterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 gives the spec size for AT_MOST or EXACTLY and 0 for UNSPECIFIED;
        // that width is then passed on as EXACTLY.
        setMeasuredDimension(getDefaultSize(0,widthMeasureSpec),getDefaultSize(0,heightMeasureSpec));
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),heightMeasureSpec);
    }
}
