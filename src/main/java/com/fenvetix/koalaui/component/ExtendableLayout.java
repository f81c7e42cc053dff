/*
 * Animates a single child between fully shown and hidden along one axis, vertical unless the
 * orientation is 2 (horizontal). onMeasure works out the target size from the first child, while
 * expand and collapse record the current size, switch to a transitional state and post
 * animationRunnable on the handler after 100 ms. The runnable then moves the current size by speed
 * every 10 ms and requests layout. Each layout pass goes back through onMeasure, which reports the
 * current size on the animated axis and the target size on the other axis.
 */
package com.fenvetix.koalaui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenvetix.koalaui.R;

public class ExtendableLayout extends ViewGroup implements Handler.Callback {
    private static final int ORIENTATION_VERTICAL = 1;
    private static final int ORIENTATION_HORIZONTAL = 2;
    private static final int STATE_EXPANDED = 0;
    private static final int STATE_EXPANDING = 1;
    private static final int STATE_COLLAPSED = 2;
    private static final int STATE_COLLAPSING = 3;
    private int extendOrientation;
    private int speed;
    /**
     * One of the four STATE_ values; the layout starts in STATE_EXPANDED unless the XML attribute
     * extended is false.
     */
    private int state;
    private int currentWidth;
    private int currentHeight;
    private int targetWidth;
    private int targetHeight;
    /**
     * Set when a transition starts so that the next onMeasure recomputes the target size once,
     * even though the state is then transitional.
     */
    private boolean needsMeasure;
    private Handler handler;

    public ExtendableLayout(Context context) {
        super(context);
        initAttributes(null);
    }

    public ExtendableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public boolean isExpanded() {
        return state == STATE_EXPANDED;
    }

    /**
     * Calls while already expanded or expanding do nothing. Starting from the live view size lets
     * a collapse that is reversed part way continue from its current height or width.
     */
    public void expand() {
        if (state != STATE_EXPANDED && state != STATE_EXPANDING) {
            currentHeight = getHeight();
            currentWidth = getWidth();
            state = STATE_EXPANDING;
            needsMeasure = true;
            // Removing any pending step first keeps one runnable stepping at a time when the
            // direction flips mid-animation.
            handler.removeCallbacks(animationRunnable);
            handler.postAtTime(animationRunnable, SystemClock.uptimeMillis() + 100);
        }
    }

    public void collapse() {
        if (state != STATE_COLLAPSED && state != STATE_COLLAPSING) {
            currentHeight = getHeight();
            currentWidth = getWidth();
            state = STATE_COLLAPSING;
            needsMeasure = true;
            handler.removeCallbacks(animationRunnable);
            handler.postAtTime(animationRunnable, SystemClock.uptimeMillis() + 100);
        }
    }

    public int getExtendOrientation() {
        return extendOrientation;
    }

    public void setExtendOrientation(int extendOrientation) {
        this.extendOrientation = extendOrientation;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first child decides the target size; any further children are laid out but
        // ignored here.
        int measureWidth = 0;
        int measureHeight = 0;
        if (this.getChildCount() > 0) {
            // In transitional states without needsMeasure, the targets from the last pass are
            // reused, so spec changes mid-animation do not move the end point.
            if ((state == STATE_EXPANDED || state == STATE_COLLAPSED) || needsMeasure) {
                needsMeasure = false;
                targetWidth = MeasureSpec.getSize(widthMeasureSpec);
                targetHeight = MeasureSpec.getSize(heightMeasureSpec);
                View child = this.getChildAt(0);
                LayoutParams p = child.getLayoutParams();
                // A child that is not MATCH_PARENT is measured UNSPECIFIED, so it can report a
                // size larger than the spec.
                child.measure(
                        (p.width == LayoutParams.MATCH_PARENT) ? MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.UNSPECIFIED),
                        (p.height == LayoutParams.MATCH_PARENT) ? MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.UNSPECIFIED)
                );
                int childMeasuredHeight = child.getMeasuredHeight();
                int childMeasuredWidth = child.getMeasuredWidth();
                LayoutParams thisLayoutParams = getLayoutParams();
                if (thisLayoutParams != null) {
                    final int hSpecMode = MeasureSpec
                            .getMode(heightMeasureSpec);
                    // For WRAP_CONTENT, an AT_MOST spec shrinks the target to the child, e.g.
                    // AT_MOST 500 with a 300 px child gives 300, and a 700 px child keeps 500.
                    // UNSPECIFIED takes the child size. EXACTLY keeps the spec size.
                    if (thisLayoutParams.height == LayoutParams.WRAP_CONTENT) {
                        switch (hSpecMode) {
                            case MeasureSpec.AT_MOST:
                                if (childMeasuredHeight < targetHeight) {
                                    targetHeight = childMeasuredHeight;
                                }
                                break;
                            case MeasureSpec.UNSPECIFIED:
                                targetHeight = childMeasuredHeight;
                                break;
                        }
                    }
                    final int wSpecMode = MeasureSpec
                            .getMode(widthMeasureSpec);
                    if (thisLayoutParams.width == LayoutParams.WRAP_CONTENT) {
                        switch (wSpecMode) {
                            case MeasureSpec.AT_MOST:
                                if (childMeasuredWidth < targetWidth) {
                                    targetWidth = childMeasuredWidth;
                                }
                                break;
                            case MeasureSpec.UNSPECIFIED:
                                targetWidth = childMeasuredWidth;
                                break;
                        }
                    }
                }
            }
            measureWidth = targetWidth;
            measureHeight = targetHeight;
            // Only the animated axis is overridden: it is 0 when collapsed and the stepped current
            // size while moving. When expanded, both axes use the target.
            switch (state) {
                case STATE_COLLAPSED:
                    if (extendOrientation == ORIENTATION_HORIZONTAL) {
                        measureWidth = 0;
                    } else {
                        measureHeight = 0;
                    }
                    break;
                case STATE_COLLAPSING:
                case STATE_EXPANDING:
                    if (extendOrientation == ORIENTATION_HORIZONTAL) {
                        measureWidth = currentWidth;
                    } else {
                        measureHeight = currentHeight;
                    }
                    break;
            }
            this.setMeasuredDimension(measureWidth, measureHeight);
        } else {
            // With no child, the default measurement supplies the targets, so an animation runs
            // toward the view's own size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec); // this sets mMeasuredWidth and mMeasuredHeight;
            targetWidth = getMeasuredWidth();
            targetHeight = getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child == null) {
                break;
            }

            // Every child is placed at the top-left at its full measured size, so a shrinking
            // parent clips it rather than resizing it.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    /**
     * Creates the handler with this view as its callback on the constructing thread's looper, then
     * applies the defaults before reading XML attributes.
     */
    private void initAttributes(AttributeSet attrs) {
        handler = new Handler(this);
        extendOrientation = ORIENTATION_VERTICAL;
        state = STATE_EXPANDED;
        needsMeasure = false;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExtendableLayout);
            setExtendOrientation(a.getInt(R.styleable.ExtendableLayout_extendOrientation, ORIENTATION_VERTICAL));
            // A speed of 10 px per step applies only when attributes are given.
            setSpeed(a.getInt(R.styleable.ExtendableLayout_speed, 10));
            if (a.getBoolean(R.styleable.ExtendableLayout_extended, true)) {
                state = STATE_EXPANDED;
            } else {
                state = STATE_COLLAPSED;
            }
            a.recycle();
        }
    }

    /**
     * One animation step. For example, expanding vertically to a target of 300 with speed 10 takes
     * 30 steps, about 300 ms after the first 100 ms delay.
     */
    private Runnable animationRunnable = new Runnable() {

        @Override
        public void run() {
            if (state == STATE_EXPANDING) {
                if (extendOrientation == ORIENTATION_HORIZONTAL) {
                    currentWidth += speed;
                    // Overshoot is clamped to the target, and the state becomes terminal in the
                    // same step.
                    if (currentWidth >= targetWidth) {
                        currentWidth = targetWidth;
                        state = STATE_EXPANDED;
                    }
                } else {
                    currentHeight += speed;
                    if (currentHeight >= targetHeight) {
                        currentHeight = targetHeight;
                        state = STATE_EXPANDED;
                    }
                }
                // requestLayout is still called on the final step so that onMeasure reports the
                // terminal size.
                requestLayout();
            } else if (state == STATE_COLLAPSING) {
                if (extendOrientation == ORIENTATION_HORIZONTAL) {
                    currentWidth -= speed;
                    if (currentWidth <= 0) {
                        currentWidth = 0;
                        state = STATE_COLLAPSED;
                    }

                } else {
                    currentHeight -= speed;
                    if (currentHeight <= 0) {
                        currentHeight = 0;
                        state = STATE_COLLAPSED;
                    }
                }
                requestLayout();
            }
            // The runnable reposts itself only while a transition is unfinished, so reaching a
            // terminal state ends the loop.
            if (state == STATE_EXPANDING || state == STATE_COLLAPSING) {
                handler.postDelayed(this, 10);
            }
        }
    };
}
