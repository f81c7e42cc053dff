/*
 * Draws a 1 dp rounded-corner border over the normal text drawing, in the color set by
 * setBorder_Color or, when none was set, the current text color.
 */
package com.fenvetix.qcodeapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 带圆角边框的文字按钮；边框颜色默认取文字颜色
 */
public class TextBorderView extends AppCompatTextView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Integer borderColor;

    public TextBorderView(Context context) {
        this(context, null);
    }

    public TextBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is 1 dp in pixels.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setBorder_Color(int color) {
        borderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no color set, the border reads the text color on every draw, so it follows
        // state-dependent text colors.
        borderPaint.setColor(borderColor != null ? borderColor : getCurrentTextColor());
        // Half the stroke lies outside the path, so insetting by half keeps it inside the view; at
        // density 3 the stroke is 3 px and the inset 1.5 px.
        float inset = borderPaint.getStrokeWidth() / 2;
        float radius = 4 * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, radius, radius, borderPaint);
    }
}
