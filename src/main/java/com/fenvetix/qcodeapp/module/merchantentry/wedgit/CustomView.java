/*
 * A View that adds no drawing of its own and keeps the Context it was built with, so that it can
 * show a short toast on request.
 */
package com.fenvetix.qcodeapp.module.merchantentry.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

public class CustomView extends View {

    private final Context mContext;

    public CustomView(Context context) {
        super(context);
        mContext = context;
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Uses the Context stored at construction; the toast text is a fixed literal rather than a
     * string resource.
     */
    public void showWrongSideToast() {
        Toast.makeText(mContext, "wrongSide", Toast.LENGTH_SHORT).show();
    }
}
