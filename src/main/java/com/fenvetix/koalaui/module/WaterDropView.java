/*
 * Draws a droplet: a round head at the top joined by curved sides to a smaller round tip at the
 * bottom, with an icon on the head. setHeight stretches the view between minHeight and maxHeight.
 * Each measure recomputes the head and tip rectangles, and onDraw traces the outline from them.
 * Handler tasks animate the drop every 20 ms, either shrinking it back or spinning the icon, and
 * the listener is told when a shrink or a single spin ends.
 */
package com.fenvetix.koalaui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenvetix.koalaui.R;

/**
 * 水滴
 *
 */
public class WaterDropView extends View {
	private static final String TAG = "fenvetix";
	private RectF circleRect = new RectF();
	private RectF tipRect = new RectF();
	private Rect roundRect = new Rect();
	private Point center = new Point();
	private float minHeight;
	private float maxHeight;
	private int height;
	private int width;
	private Path path;
	private Paint paint;

	private float circleSize;
	private float tipSize;
	private boolean spinning;
	private float spinAngle;
	private Handler handler;
	private ShrinkTask shrinkTask;
	private SpinLoopTask spinLoopTask;
	private SpinOnceTask spinOnceTask;
	private OnStateChangeListener stateListener;
	private Drawable icon; // 加载图标

	public WaterDropView(Context context) {
		this(context, null);
	}


	public WaterDropView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaterDropView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF999999);
		path = new Path();
		icon = context.getResources().getDrawable(R.drawable.ui_waterdrop);
		minHeight = context.getResources().getDimensionPixelOffset(R.dimen.dimen_60);
		maxHeight = (float) (2.5 * minHeight);
		circleSize = context.getResources().getDimensionPixelOffset(R.dimen.dimen_80);
		tipSize = circleSize;
		spinning = false;
		spinAngle = 0f;
		handler = new Handler();
	}

	@Override
	public void setMinimumHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	/**
	 * 设置高度
	 * 
	 */
	public void setHeight(int moveHeight) {
		// moveHeight is the extra height above minHeight, clamped to the range. With minHeight 60
		// and maxHeight 150, 200 gives 150 and -10 gives 60. Layout params must already be set,
		// and changing them triggers a new measure that reshapes the drop.
		int newHeight = (int) (moveHeight + minHeight);
		if (newHeight > maxHeight) {
			newHeight = (int) maxHeight;
		}
		if (newHeight < minHeight) {
			newHeight = (int) minHeight;
		}
		height = newHeight;
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = newHeight;
		setLayoutParams(params);

		invalidate();
	}

	/**
	 * 是否完全展开
	 * 
	 * @return 是/否
	 */
	public boolean isFullyExpanded() {
		return height >= maxHeight;
	}

	public void startShrinking() {
		handler.removeCallbacks(shrinkTask);
		shrinkTask = new ShrinkTask(height);
		handler.post(shrinkTask);
	}

	/**
	 * Keeps reposting itself every 20 ms while attached, until a SpinOnceTask is created.
	 */
	public void startSpinning() {
		handler.removeCallbacks(spinLoopTask);
		spinLoopTask = new SpinLoopTask();
		handler.post(spinLoopTask);
	}

	/**
	 * Creating the task already stops the loop and any shrink and collapses the view; posting it
	 * starts the eased spin.
	 */
	public void startSpinOnce() {
		handler.removeCallbacks(spinOnceTask);
		spinOnceTask = new SpinOnceTask();
		handler.post(spinOnceTask);
	}

	public void setOnStateChangeListener(OnStateChangeListener listener) {
		this.stateListener = listener;
	}

	public OnStateChangeListener getOnStateChangeListener() {
		return stateListener;
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (heightMeasureSpec < minHeight) {
			height = (int) minHeight;
			setMeasuredDimension(getMeasuredWidth(), height);
		}
		if (widthMeasureSpec < minHeight) {
			width = (int) minHeight;
			setMeasuredDimension(width, getMeasuredHeight());
		}
		// Whatever the branches above set, the cached size is read back from the measured result
		// and the head and tip are laid out again.
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		layoutCircles(width, height);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes a loop that was running when the view was detached; removing it first avoids
		// posting it twice.
		if (spinLoopTask != null) {
			handler.removeCallbacks(spinLoopTask);
			handler.post(spinLoopTask);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(spinLoopTask);
		super.onDetachedFromWindow();
	}

	private void layoutCircles(int width, int height) {
		center.x = width / 2;
		center.y = height / 2;
		circleRect.left = center.x - circleSize / 2;
		circleRect.top = (minHeight - circleSize) / 2;
		circleRect.right = circleRect.left + circleSize;
		circleRect.bottom = circleRect.top + circleSize;
		// The tip shrinks as the drop stretches. With minHeight 60, maxHeight 150 and circleSize
		// 80, height 60 gives a tip of 80, and height 150 gives 80 × 60 / 150 = 32.
		tipSize = circleSize * ((maxHeight - (height - minHeight)) / maxHeight);
		tipRect.left = center.x - tipSize / 2;
		// Centres the tip at height - minHeight / 2. At height 150 with a tip of 32, the top is
		// 150 - 32 - 14 = 104.
		tipRect.top = height - tipSize - (minHeight - tipSize) / 2;
		tipRect.right = tipRect.left + tipSize;
		tipRect.bottom = tipRect.top + tipSize;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		path.reset();
		// Starts at the head's left edge and traces its top half. It then curves down the right
		// side to the tip, traces the tip's lower half and curves back up, with both curves
		// bending towards the view's centre.
		path.moveTo(circleRect.left, minHeight / 2);
		path.arcTo(circleRect, 180, 180);
		path.quadTo(tipRect.right, center.y, tipRect.right, height - minHeight
				/ 2);
		path.arcTo(tipRect, 0, 180);
		path.quadTo(tipRect.left, center.y, circleRect.left, minHeight / 2);
		canvas.drawPath(path, paint);
		circleRect.round(roundRect);
		icon.setBounds(roundRect);

		if (spinning) {
			canvas.save();
			canvas.rotate(spinAngle, icon.getBounds().centerX(), icon
					.getBounds().centerY());
			icon.draw(canvas);
			canvas.restore();
		} else {
			icon.draw(canvas);
		}
	}

	private class SpinOnceTask implements Runnable {
		public SpinOnceTask() {
			// Nulls the loop task so that onAttachedToWindow cannot restart it after this single
			// spin.
			spinning = true;
			handler.removeCallbacks(shrinkTask);
			handler.removeCallbacks(spinLoopTask);
			spinLoopTask = null;
			setHeight(0);
		}

		@Override
		public void run() {
			// Each frame covers half the remaining gap to 359 degrees (0, 179.5, 269.25, 314.125),
			// so the spin slows as it ends.
			spinAngle = spinAngle + 0.5f * (359 - spinAngle);
			if (spinAngle < 359) {
				handler.postDelayed(spinOnceTask, 20);
			} else {
				spinAngle = 0;
				spinning = false;
				if (stateListener != null) {
					stateListener.onSpinEnd();
				}
			}
			invalidate();
		}
	};

	private class SpinLoopTask implements Runnable {
		public SpinLoopTask() {
			spinning = true;
			handler.removeCallbacks(shrinkTask);
			handler.removeCallbacks(spinOnceTask);
			setHeight(0);
		}

		@Override
		public void run() {
			if (spinAngle < 360) {
				spinAngle += 20;
			} else {
				spinAngle = 0;
			}

			invalidate();
			handler.postDelayed(spinLoopTask, 20);
		}
	};

	private class ShrinkTask implements Runnable {
		private int currentHeight;

		public ShrinkTask(int height) {
			this.currentHeight = height;
		}

		public void run() {
			// Halves the value each frame with integer truncation, and setHeight adds minHeight
			// back. Starting from height 150, it passes 75, 37, 18, 9, 4, 2, 1 and then 0, which
			// ends at minHeight and fires onShrinkEnd.
			int height = (int) (currentHeight + -currentHeight * 0.5f);
			currentHeight = height;
			setHeight(currentHeight);
			if (height > 0) {
				handler.postDelayed(shrinkTask, 20);
			} else {
				if (stateListener != null) {
					stateListener.onShrinkEnd();
				}
			}
		}
	};

	/**
	 * The callbacks come from the posted tasks at the end of a single spin or a shrink; the
	 * endless loop never calls either.
	 */
	public interface OnStateChangeListener {
		public void onSpinEnd();

		public void onShrinkEnd();
	}

}
