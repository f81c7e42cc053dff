/*
 * Draws a numeric EditText as a row of boxes with a dot bitmap in each filled box, for PIN-style
 * entry. init sets the input rules and decodes the bitmaps once. setMaxCharacter keeps the box
 * count and the length filter in step. onDraw lays out the boxes again on every redraw, from the
 * current width, spacing and text length.
 */
package com.fenvetix.koalaui.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenvetix.koalaui.R;
import com.fenvetix.koalaui.common.DensityUtils;

/**
 * 密码输入框
 * 
 */
public class PasswordEditText extends EditText {
	private Context mContext;
	private Bitmap pwIsSetBitmap;
	private Bitmap leftBoxBitmap;
	private Bitmap middleBoxBitmap;
	private Bitmap rightBoxBitmap;
	private Bitmap boxBitmap;
	private float spacingWidth;
	private Paint mPaint = new Paint();
	private int maxCharacter; // 最大字符数量

	public PasswordEditText(Context context) {
		this(context, null);
	}

	public PasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		// The default gap is 12 dp converted to pixels. A gap of zero makes onDraw use the joined
		// left, middle and right box pieces instead of separate boxes.
		spacingWidth =DensityUtils.dipToPixels(12f,context);
		setBackgroundColor(Color.TRANSPARENT);
		setMaxCharacter(6);
		setSingleLine(true);
		setCursorVisible(false);
		setLongClickable(false);
		setInputType(InputType.TYPE_CLASS_NUMBER);

		pwIsSetBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ui_pw_is_set);
		leftBoxBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ui_input_left);
		middleBoxBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ui_input_middle);
		rightBoxBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ui_input_right);
		boxBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ui_input_box);

	}

	/**
	 * Takes dp, not pixels, and needs the context stored by init.
	 */
	public void setSpacingWidth(float spacingWidth) {
		this.spacingWidth = DensityUtils.dipToPixels(spacingWidth,mContext);
	}

	/**
	 * Replaces every existing input filter with one length filter, so the text can never hold more
	 * characters than there are boxes.
	 */
	public void setMaxCharacter(int maxCharacter) {
		this.maxCharacter = maxCharacter;
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxCharacter) });
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth(); // 控件宽度
		float height = getHeight(); // 控件高度
		// Gaps sit only between boxes. For example, width 300, gap 12 and 6 boxes give (300 - 60)
		// / 6 = 40 per box, starting at 0, 52, 104 and so on.
		float boxwidth = (width - spacingWidth * (maxCharacter - 1))
				/ maxCharacter; // 密码输入矩形框的宽
		// super.onDraw is never called, so the typed digits themselves are not drawn. Only this
		// count decides how many dots appear.
		int length = getText().toString().trim().length(); // 已经输入的长度
		float spacing = 0;
		RectF rectF;
		boolean isSingleBox = spacingWidth > 0 ? true : false;
		for (int i = 0; i < maxCharacter; i++) {
			rectF = new RectF(spacing, 0, spacing + boxwidth, height);
			mPaint.setColor(getResources().getColor(
					R.color.color_gray_d3e0e3));
			if (isSingleBox) {
				canvas.drawBitmap(boxBitmap, null, rectF, mPaint); // 绘制边框
			} else {
				if (i == 0) {
					canvas.drawBitmap(leftBoxBitmap, null, rectF, mPaint); // 绘制边框
				} else if (i == maxCharacter - 1) {
					canvas.drawBitmap(rightBoxBitmap, null, rectF, mPaint); // 绘制边框
				} else {
					canvas.drawBitmap(middleBoxBitmap, null, rectF, mPaint); // 绘制边框
				}
			}
			if (i < length) {
				mPaint.reset();
				// Centres the dot inside box i, where spacing holds the box's left edge.
				canvas.drawBitmap(pwIsSetBitmap, boxwidth / 2
						- pwIsSetBitmap.getWidth() / 2 + spacing, height / 2
						- pwIsSetBitmap.getHeight() / 2, mPaint);

			}
			spacing += boxwidth + spacingWidth;
		}

	}

}
