/*
 * Shows two strings back to back in one TextView, each drawn at its own pixel size. The texts and
 * sizes come from styled attributes at construction. Every setter funnels into the four-argument
 * setTwoLabelText, which stores the values in fields and rebuilds the spanned text.
 */
package com.fenvetix.koalaui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenvetix.koalaui.R;

/**
 * 支持设置两个Label，这两个Label字体大小不一样
 */
public class DoubleTextView extends TextView {
	
	private CharSequence leftText,rightText;
	/**
	 * Sizes are pixels for AbsoluteSizeSpan, and 15 and 13 are the defaults when the attributes
	 * are absent. getDimension results are truncated, so 14.7 becomes 14.
	 */
	private int leftTextSize,rightTextSize;

	public DoubleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DoubleTextView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}


	public DoubleTextView(Context context) {
		this(context, null);
	}

	
	public DoubleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
	
	private void init(Context context, AttributeSet attrs) {
		leftText = "";
		rightText = "";
		leftTextSize = 15;
		rightTextSize = 13;
		// attrs is null from the one-argument constructor; getText then yields null, which
		// setTwoLabelText turns into an empty string.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DoubleTextView);
		try {
			leftText = typedArray.getText(R.styleable.DoubleTextView_leftLabel);
			leftTextSize = (int) typedArray.getDimension(R.styleable.DoubleTextView_leftLabelSize, leftTextSize);
			
			rightText = typedArray.getText(R.styleable.DoubleTextView_rightLabel);
			rightTextSize = (int) typedArray.getDimension(R.styleable.DoubleTextView_rightLabelSize, rightTextSize);
			
			setTwoLabelText(leftText, leftTextSize, rightText, rightTextSize);
		} finally {
			// Recycle in finally so the array is released even if setting the text throws.
			typedArray.recycle();
		}
	}
	
	public void setLeftText(CharSequence leftText) {
		setTwoLabelText(leftText, leftTextSize, rightText, rightTextSize);
	}
	
	public void setRightText(CharSequence rightText) {
		setTwoLabelText(leftText, leftTextSize, rightText, rightTextSize);
	}
	
	public void setLeftTextSize(int leftTextSize) {
		setTwoLabelText(leftText, leftTextSize, rightText, rightTextSize);
	}
	
	public void setRightTextSize(int rightTextSize) {
		setTwoLabelText(leftText, leftTextSize, rightText, rightTextSize);
	}
	
	public void setTwoLabelText(CharSequence leftText, CharSequence rightText){
		setTwoLabelText(leftText, leftTextSize, rightText, rightTextSize);
	}
	
	public CharSequence getLeftText() {
		return leftText;
	}
	
	public CharSequence getRightText() {
		return rightText;
	}
	
	public int getLeftTextSize() {
		return leftTextSize;
	}
	
	public int getRightTextSize() {
		return rightTextSize;
	}
	
	public void setTwoLabelText(CharSequence leftText, int leftSize, CharSequence rightText, int rightSize){
		// Null labels become empty, so the length arithmetic and formatting below never see null.
		this.leftText = (leftText == null ? "" : leftText);
		this.rightText = (rightText == null ? "" : rightText);
		this.leftTextSize = leftSize;
		this.rightTextSize = rightSize;
		
		// Ranges are end-exclusive: a left "12" and a right "kg" give spans 0 to 2 and 2 to 4.
		int beginLeft = 0;
		int endLeft = this.leftText.length();
		int beginRight = endLeft;
		int endRight = endLeft + this.rightText.length();
		
		// %s calls toString, so any styling already on the inputs is dropped and only the two size
		// spans remain.
		Spannable spannable = new SpannableString(String.format("%s%s", this.leftText, this.rightText));
		// Exclusive-exclusive spans do not grow when text is inserted at their edges.
		spannable.setSpan(new AbsoluteSizeSpan(leftSize), beginLeft, endLeft, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new AbsoluteSizeSpan(rightSize), beginRight, endRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(spannable);
	}
	
}
