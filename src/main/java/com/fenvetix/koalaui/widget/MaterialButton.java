/*
 * Wraps a single Button inside a RippleView container, created on demand by ensureButton with full
 * width, wrapped height and centered placement. Styled attributes read at construction set its
 * background, text color, text and pixel text size. The public setters forward to the button and
 * return this for chaining. Each entry point calls ensureButton first, so the button exists and is
 * attached before use.
 */
package com.fenvetix.koalaui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.fenvetix.koalaui.R;

public class MaterialButton extends RippleView {
	
	/**
	 * The wrapped child, which stays null until the first ensureButton call.
	 */
	private Button button;

	public MaterialButton(Context context) {
		super(context);
		init(context, null);
	}

	public MaterialButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		ensureButton();
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaterialButton);
			try {
				int backgroundResource = typedArray.getResourceId(R.styleable.MaterialButton_materialButton_background, 0);
				// 0 means unset here, so a color value of 0 (fully transparent) given in XML is
				// ignored.
				int textColor = typedArray.getColor(R.styleable.MaterialButton_materialButton_textColor, 0);
				String text = typedArray.getString(R.styleable.MaterialButton_materialButton_text);
				// Applied with COMPLEX_UNIT_PX so the pixel dimension is not scaled again, whereas
				// setButtonTextSize takes scaled pixels.
				float textSize = typedArray.getDimension(R.styleable.MaterialButton_materialButton_textSize, 0);
				if (backgroundResource != 0) {
					setButtonBackgroundResource(backgroundResource);
				}
				if (textColor != 0) {
					setButtonTextColor(textColor);
				}
				setButtonText(text);
				if (textSize != 0) {
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				}
			} finally {
				typedArray.recycle();
			}
		}
	}
	
	public MaterialButton setButtonBackground(Drawable drawable) {
		ensureButton();
		// setBackground exists from API 16, the first level above ICE_CREAM_SANDWICH_MR1; older
		// levels use the deprecated call.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			button.setBackground(drawable);
		} else {
			//noinspection deprecation
			button.setBackgroundDrawable(drawable);
		}
		return this;
	}
	
	public MaterialButton setButtonBackgroundResource(int resId) {
		ensureButton();
		button.setBackgroundResource(resId);
		return this;
	}
	
	public MaterialButton setButtonBackgroundColor(@ColorInt int color) {
		ensureButton();
		button.setBackgroundColor(color);
		return this;
	}
	
	public MaterialButton setButtonTextColor(@ColorInt int color) {
		ensureButton();
		button.setTextColor(color);
		return this;
	}
	
	public MaterialButton setButtonText(CharSequence text) {
		ensureButton();
		button.setText(text);
		return this;
	}
	
	public MaterialButton setButtonTextResource(@StringRes int resId) {
		ensureButton();
		button.setText(resId);
		return this;
	}
	
	public MaterialButton setButtonTextSize(float textSize) {
		ensureButton();
		button.setTextSize(textSize);
		return this;
	}
	
	private void ensureButton() {
		if (button == null) {
			button = new Button(getContext());
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			button.setLayoutParams(params);
		}
		// Checked separately from creation, so a button that was removed from its parent is added
		// back.
		if (button.getParent() == null) {
			addView(button);
		}
	}
}
