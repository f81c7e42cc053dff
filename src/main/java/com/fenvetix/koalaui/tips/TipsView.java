/*
 * Shows a full-window dimming overlay with a clear circle around an anchor view. Next to it goes
 * either a text hint with a ring, line and dot, or an image hint, placed on the side of the screen
 * away from the anchor. Callers chain the setters, then call show, which may skip display for a
 * show-once id stored in SharedPreferences. Otherwise show posts adding the view to the activity's
 * decor view and listens for layouts of the anchor. onGlobalLayout finds the anchor's centre and
 * radius and builds the hint child, onSizeChanged records the overlay size used for placement, and
 * onDraw paints the overlay; a tap anywhere calls the hide listener and detaches it.
 */
package com.fenvetix.koalaui.tips;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TipsView extends RelativeLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Preference file for show-once flags, one key per id.
	 */
	private static final String PREFS_NAME = TipsView.class.getSimpleName();

	/**
	 * Hole radius in pixels: half the anchor's width unless setRadius has set radiusSet.
	 */
	private int radius;
	/**
	 * Anchor centre in window coordinates; it stays null until the first global layout.
	 */
	private Point anchorPoint;
	private View anchorView;
	/**
	 * Overlay width and height from onSizeChanged. Their halves and two thirds decide where hints
	 * go.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Set once the anchor has a non-zero size, after which onGlobalLayout stops repositioning.
	 */
	private boolean positioned;
	private boolean showOnce;
	private String tipText;
	private Drawable tipDrawable;
	/**
	 * Image hint sizes in dp, chosen by screen density in addImageTip.
	 */
	private int minHeight;
	private int minWidth;
	private int maxHeight;
	private int maxWidth;
	private String id;
	private OnHideListener hideListener;
	private boolean radiusSet;

	public TipsView(Context context) {
		super(context);

		init();
	}

	public TipsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init();
	}

	/**
	 * Starts hidden until show attaches it. The transparent background also gives this ViewGroup a
	 * background drawable, so its onDraw runs. The click listener makes the whole overlay take
	 * taps.
	 */
	private void init() {
		setVisibility(GONE);
		setBackgroundColor(Color.TRANSPARENT);
		setOnClickListener(this);
	}

	/**
	 * Places the text in the vertical half away from the anchor. In the top half the container
	 * starts 2*radius below the centre, where onDraw ends the line, and fills the remaining
	 * height. In the bottom half it is 2*radius shorter than the centre's y, with its content at
	 * the bottom. removeAllViews first keeps repeated layout passes from stacking hints.
	 */
	private void addTextTip() {
		removeAllViews();

		RelativeLayout relativeLayout = new RelativeLayout(getContext());

		TextView tipView = new TextView(getContext());
		tipView.setTextColor(Color.WHITE);
		tipView.setText(tipText);
		tipView.setTextSize(16);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		if (screenHeight / 2 > anchorPoint.y) {
			if (screenWidth / 2 > anchorPoint.x) {
				layoutParams.height = screenHeight - anchorPoint.y - radius * 2;
				layoutParams.topMargin = anchorPoint.y + radius * 2;
				relativeLayout.setGravity(Gravity.START | Gravity.TOP);
				// Left half: the text starts at the anchor's x, with 50 px margins on the other
				// sides.
				textParams.setMargins(anchorPoint.x, 50, 50, 50);
			} else {
				layoutParams.height = screenHeight - anchorPoint.y - radius * 2;
				layoutParams.topMargin = anchorPoint.y + radius * 2;
				relativeLayout.setGravity(Gravity.END | Gravity.TOP);
				int rightMargin = 50;
				// Right half: left of two thirds of the width, the text is centred with a 50 px
				// right margin; further right, its right edge lines up with the anchor's x, e.g.
				// width 1080 and x 900 give a right margin of 180.
				if (screenWidth * 2 / 3 > anchorPoint.x) {
					tipView.setGravity(Gravity.CENTER);
				} else {
					rightMargin = screenWidth - anchorPoint.x;
					tipView.setGravity(Gravity.END);
				}

				textParams.setMargins(0, 50, rightMargin, 50);
			}
		} else {
			if (screenWidth / 2 > anchorPoint.x) {
				layoutParams.height = anchorPoint.y - radius * 2;
				relativeLayout.setGravity(Gravity.START | Gravity.BOTTOM);
				textParams.setMargins(anchorPoint.x, 50, 50, 50);
			} else {
				layoutParams.height = anchorPoint.y - radius * 2;
				relativeLayout.setGravity(Gravity.END | Gravity.BOTTOM);
				int rightMargin = 50;
				if (screenWidth * 2 / 3 > anchorPoint.x) {
					tipView.setGravity(Gravity.CENTER);
				} else {
					rightMargin = screenWidth - anchorPoint.x;
					tipView.setGravity(Gravity.END);
				}

				textParams.setMargins(0, 50, rightMargin, 50);
			}
		}

		tipView.setLayoutParams(textParams);

		relativeLayout.addView(tipView);
		relativeLayout.setLayoutParams(layoutParams);

		addView(relativeLayout);
	}

	/**
	 * Same quadrant placement as addTextTip, but in the top half the container starts only radius
	 * below the centre. Size follows the density level: MDPI and HDPI use the min sizes, XHDPI and
	 * XXHDPI the max sizes, both converted from dp. Each branch tests minWidth and minHeight, and
	 * when those are 0 the image wraps its content.
	 */
	private void addImageTip() {
		removeAllViews();

		RelativeLayout relativeLayout = new RelativeLayout(getContext());

		ImageView tipImg = new ImageView(getContext());
		DensityLevel level = getDensityLevel(getContext());

		int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		switch (level) {
			case MDPI:
			case HDPI:
				if (minHeight != 0 && minWidth != 0) {
					width = dpToPx(getContext(), minWidth);
					height = dpToPx(getContext(), minHeight);
				}
				break;
			case XHDPI:
			case XXHDPI:
				if (minWidth != 0 && minHeight != 0) {
					width = dpToPx(getContext(), maxWidth);
					height = dpToPx(getContext(), maxHeight);
				}
				break;
		}
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(width, height);

		// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT > 15) {
			tipImg.setBackground(tipDrawable);
		} else {
			tipImg.setBackgroundDrawable(tipDrawable);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		if (screenHeight / 2 > anchorPoint.y) {
			if (screenWidth / 2 > anchorPoint.x) {
				layoutParams.height = screenHeight - anchorPoint.y - radius;
				layoutParams.topMargin = anchorPoint.y + radius;
				relativeLayout.setGravity(Gravity.START | Gravity.TOP);
				imgParams.setMargins(anchorPoint.x, 0, 50, 50);
			} else {
				layoutParams.height = screenHeight - anchorPoint.y - radius;
				layoutParams.topMargin = anchorPoint.y + radius;
				relativeLayout.setGravity(Gravity.END | Gravity.TOP);
				// The right edge is aligned to the anchor's x only when the anchor lies beyond two
				// thirds of the width.
				int rightMargin = screenWidth * 2 / 3 > anchorPoint.x ? 50 : screenWidth - anchorPoint.x;
				imgParams.setMargins(0, 0, rightMargin, 50);
			}
		} else {
			if (screenWidth / 2 > anchorPoint.x) {
				layoutParams.height = anchorPoint.y - radius * 2;
				relativeLayout.setGravity(Gravity.START | Gravity.BOTTOM);
				imgParams.setMargins(anchorPoint.x, 50, 50, 0);
			} else {
				layoutParams.height = anchorPoint.y - radius * 2;
				relativeLayout.setGravity(Gravity.END | Gravity.BOTTOM);
				int rightMargin = screenWidth * 2 / 3 > anchorPoint.x ? 50 : screenWidth - anchorPoint.x;
				imgParams.setMargins(0, 50, rightMargin, 0);
			}
		}

		tipImg.setLayoutParams(imgParams);

		relativeLayout.addView(tipImg);
		relativeLayout.setLayoutParams(layoutParams);

		addView(relativeLayout);
	}

	/**
	 * Stores false under "view" plus the id. shouldShow reads the same key and defaults to true,
	 * so each id is shown once until the preference is cleared.
	 */
	private void markShown() {
		getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.edit()
				.putBoolean("view" + id, false)
				.apply();
	}

	private boolean shouldShow() {
		return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getBoolean("view" + id, true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The overlay fills the decor view, so its size serves as the screen size.
		screenWidth = w;
		screenHeight = h;
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		// The dim layer goes into an offscreen bitmap, so the CLEAR-mode circle erases only that
		// layer's pixels and leaves a clear hole over the anchor. Black at alpha 180 darkens by
		// about 70%. A new bitmap is allocated on every draw.
		super.onDraw(canvas);
		Bitmap overlay = Bitmap.createBitmap(canvas.getWidth(),
				canvas.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas overlayCanvas = new Canvas(overlay);
		Paint transparentBg = new Paint();
		int backgroundColor = Color.parseColor("#000000");
		transparentBg.setColor(backgroundColor);
		transparentBg.setAlpha(180);

		overlayCanvas.drawRect(0, 0, overlayCanvas.getWidth(),
				overlayCanvas.getHeight(), transparentBg);

		// 在遮罩上挖出锚点处的透明圆
		Paint clearPaint = new Paint();
		clearPaint.setColor(getResources().getColor(android.R.color.transparent));
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		// Before the first global layout there is no anchor point, and nothing, not even the dim
		// layer, is drawn.
		if (anchorPoint != null) {
			int cx = anchorPoint.x;
			int cy = anchorPoint.y;
			overlayCanvas.drawCircle(cx, cy, radius, clearPaint);
			canvas.drawBitmap(overlay, 0, 0, new Paint());

			// Ring, line and dot go with text hints only; image hints get just the hole.
			if (!TextUtils.isEmpty(tipText)) {
				Paint ringPaint = new Paint();
				ringPaint.setStyle(Paint.Style.STROKE);
				ringPaint.setColor(Color.WHITE);
				ringPaint.setAntiAlias(true);
				ringPaint.setStrokeWidth(3);

				canvas.drawCircle(cx, cy, radius, ringPaint);
				// The line runs from the circle's edge toward the hint, ending 2*radius from the
				// centre, and the 7 px dot is centred 7 px beyond so it touches the line's end.
				// E.g. cy 300 and radius 60 give a line from 360 to 420 and a dot at 427.
				if (screenHeight / 2 > anchorPoint.y) {
					Paint linePaint = new Paint();
					linePaint.setStyle(Paint.Style.STROKE);
					linePaint.setColor(Color.WHITE);
					linePaint.setAntiAlias(true);
					linePaint.setStrokeWidth(3);

					canvas.drawLine(cx, cy + radius, cx, cy + radius * 2, linePaint);

					Paint dotPaint = new Paint();
					dotPaint.setColor(Color.WHITE);
					dotPaint.setAntiAlias(true);
					dotPaint.setStrokeWidth(3);

					canvas.drawCircle(cx, cy + radius * 2 + 7, 7, dotPaint);
				} else {
					Paint linePaint = new Paint();
					linePaint.setStyle(Paint.Style.STROKE);
					linePaint.setColor(Color.WHITE);
					linePaint.setAntiAlias(true);
					linePaint.setStrokeWidth(3);

					canvas.drawLine(cx, cy - radius, cx, cy - radius * 2, linePaint);

					Paint dotPaint = new Paint();
					dotPaint.setColor(Color.WHITE);
					dotPaint.setAntiAlias(true);
					dotPaint.setStrokeWidth(3);

					canvas.drawCircle(cx, cy - radius * 2 - 7, 7, dotPaint);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (hideListener != null) {
			hideListener.onHide();
		}
		setVisibility(View.GONE);
		if (anchorView != null) {
			anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		((ViewGroup) ((Activity) getContext())
				.getWindow().getDecorView()).removeView(this);
	}

	@Override
	public void onGlobalLayout() {
		if (!positioned) {
			if (anchorView.getHeight() > 0 && anchorView.getWidth() > 0) {
				positioned = true;
			}
			int[] anchorLocation = new int[2];
			anchorView.getLocationInWindow(anchorLocation);
			int cx = anchorLocation[0] + anchorView.getWidth() / 2;
			int cy = anchorLocation[1] + anchorView.getHeight() / 2;
			anchorPoint = new Point(cx, cy);
			if (!radiusSet) {
				radius = anchorView.getWidth() / 2;
			}
			invalidate();

			if (!TextUtils.isEmpty(tipText)) {
				addTextTip();
			} else if (tipDrawable != null) {
				addImageTip();
			}
		}
	}

	/**
	 * Throws if setAnchorView was not called. With showOnce, an id already marked removes this
	 * view and returns; otherwise the id is marked at once, before anything is displayed.
	 * Attaching is posted through a Handler on the calling thread's Looper, so it happens on a
	 * later pass of the message loop, and the layout listener is registered only after the view is
	 * added.
	 */
	public TipsView show(final Activity activity) {
		if (anchorView == null) {
			throw new IllegalArgumentException("Tips view must not be null!");
		}
		if (showOnce) {
			if (!shouldShow()) {
				this.setVisibility(View.GONE);
				((ViewGroup) ((Activity) getContext())
						.getWindow().getDecorView()).removeView(this);
				return this;
			}

			markShown();
		}

		final TipsView tipsView = this;
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();

				rootView.addView(tipsView);
				tipsView.setVisibility(View.VISIBLE);
				anchorView.getViewTreeObserver().addOnGlobalLayoutListener(tipsView);
			}
		});

		return this;
	}

	/**
	 * Fixes the hole radius so onGlobalLayout no longer derives it from the anchor width.
	 */
	public TipsView setRadius(int radius) {
		this.radius = radius;
		radiusSet = true;
		return this;
	}

	public TipsView setAnchorView(View anchorView) {
		this.anchorView = anchorView;
		return this;
	}

	public TipsView setTipText(String text) {
		tipText = text;
		return this;
	}

	public TipsView setTipDrawable(Drawable img) {
		tipDrawable = img;
		return this;
	}

	public TipsView setMinHeight(int height) {
		minHeight = height;
		return this;
	}

	public TipsView setMinWidth(int width) {
		minWidth = width;
		return this;
	}

	public TipsView setMaxHeight(int height) {
		maxHeight = height;
		return this;
	}

	public TipsView setMaxWidth(int width) {
		maxWidth = width;
		return this;
	}

	/**
	 * The id forms the preference key, so each distinct id is tracked separately.
	 */
	public TipsView setShowOnce(boolean showOnce, String id) {
		this.showOnce = showOnce;
		this.id = id;
		return this;
	}

	public TipsView setHideListener(OnHideListener listener) {
		hideListener = listener;
		return this;
	}

	public static interface OnHideListener {
		void onHide();
	}

	/**
	 * Buckets densityDpi: up to 160 is MDPI, up to 240 HDPI, below 400 XHDPI, anything higher
	 * XXHDPI; e.g. 320 gives XHDPI and 480 gives XXHDPI.
	 */
	private DensityLevel getDensityLevel(Context context) {
		DensityLevel level;
		DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
		int densityDpi = metrics.densityDpi;
		if (densityDpi <= 160) {
			level = DensityLevel.MDPI;
		} else if (densityDpi <= 240) {
			level = DensityLevel.HDPI;
		} else if (densityDpi < 400) {
			level = DensityLevel.XHDPI;
		} else {
			level = DensityLevel.XXHDPI;
		}
		return level;
	}

	private enum DensityLevel {
		XXHDPI, XHDPI, HDPI, MDPI, LDPI
	}

	/**
	 * Adds 0.5 before truncating, which rounds to the nearest pixel; e.g. 15 dp at density 1.5 is
	 * 22.5, which becomes 23.
	 */
	private int dpToPx(Context context, float dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int px = (int) (dp * (displayMetrics.density) + 0.5f);
		return px;
	}
}
