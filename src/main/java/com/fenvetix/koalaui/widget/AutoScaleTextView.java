/*
 * Shrinks the text size so a single line of text fits the view's width. When the text or the width
 * changes and auto sizing is on, it binary-searches sizes between a minimum and the size read at
 * construction. It measures with a private Paint copy, then applies the chosen size in pixels.
 * setAutoTextSize(false) stops further fitting but keeps the last size applied.
 */
package com.fenvetix.koalaui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自动缩放字体大小的TextView，现在只支持单行缩放
 */
public class AutoScaleTextView extends TextView {
	
	/**
	 * Lower search bound in pixels; if it is not below the starting size, the loop never runs and
	 * this value is applied.
	 */
	private float minTextSize;
	/**
	 * Upper search bound, read once in init, so sizes this class applies later never change it.
	 */
	private float currentTextSize;
	private Paint paint;
	private boolean autoTextSize;

	public AutoScaleTextView(Context context) {
		this(context, null);
	}
	
	public AutoScaleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AutoScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AutoScaleTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	private void init() {
		paint = new Paint();
		minTextSize = 10;
		autoTextSize = true;
		currentTextSize = getTextSize();
	}
	
	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
	}
	
	/**
	 * Binary search for the largest size that fits. For example, bounds 40 and 10 try 25, then
	 * 17.5 or 32.5, until the gap is at most 0.5 px. Each call starts again from the full bounds
	 * held in the fields.
	 */
	private void fitTextToWidth(String text, int availableWidth) {
        if (availableWidth <= 0 || text == null || text.length() == 0) {
        	return;
        }
        availableWidth -= getPaddingLeft() + getPaddingRight();
    	// Copy the view's paint so measurements use its typeface, while the trial sizes leave the
    	// real paint alone.
    	paint.set(getPaint());
        float lowTextSize = minTextSize;
        float highTextSize = currentTextSize;
        while (highTextSize - lowTextSize > 0.5f) {
            float midTextSize = (highTextSize + lowTextSize) / 2;
            paint.setTextSize(midTextSize);
            if (paint.measureText(text) >= availableWidth) {
                highTextSize = midTextSize;
            } else {
                lowTextSize = midTextSize;
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, lowTextSize);
    }
	
	public void setAutoTextSize(boolean autoTextSize) {
		this.autoTextSize = autoTextSize;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int count) {
		if (autoTextSize) {
			// Before layout getWidth() is 0, so fitting returns early here and onSizeChanged does
			// the first fit.
			fitTextToWidth(text.toString(), getWidth());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (autoTextSize && w != oldw) {
			fitTextToWidth(getText().toString(), w);
		}
	}
}
