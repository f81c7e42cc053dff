/*
 * Draws a circular progress indicator over an ImageView's content. onDraw paints an optional
 * background circle (gray unless setBackgroudColor changes it), then a translucent secondary arc,
 * then the primary arc. Each arc sweeps clockwise from startAngle (-90, the top) in proportion to
 * its value over max, inside bounds computed by onSizeChanged. Animations run on a java.util.Timer
 * whose ProgressTask only posts MSG_UPDATE_PROGRESS to mHandler, so the arithmetic and setProgress
 * calls happen on the handler's looper thread. Each tick adds progressStep to accumulatedProgress;
 * once that passes max, the handler clears running, restores max from originalMax and cancels the
 * task and the timer.
 */
package com.fenvetix.koalaui.roundprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.fenvetix.koalaui.R;

import java.util.Timer;
import java.util.TimerTask;

public class RoundProgressBar extends ImageView {
    /**
     * 定时任务发给Handler的进度更新消息
     */
    private static final int MSG_UPDATE_PROGRESS = 0x100;
    private Paint strokePaint;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint secondaryPaint;
    private int startAngle;
    /**
     * Kept within 0..max by setProgress and setMax.
     */
    private int progress;
    private int secondaryProgress;
    /**
     * Divisor for every sweep in onDraw. The count-up animations overwrite it with time*1000, and
     * originalMax holds the value the handler puts back when a run finishes.
     */
    private int max;
    private int originalMax;
    private boolean fill;
    private boolean showBackground;
    /**
     * When non-zero, this inset replaces the view's padding in onSizeChanged.
     */
    private int insideInterval;
    /**
     * Stroke width shared by the three arc paints. It is forced to 0 when fill is true, so it then
     * also stops shrinking the bounds.
     */
    private int paintWidth;
    private int paintColor;
    private RectF bounds;

    /**
     * Guards the start methods: each of the four returns early while this is true, so only one
     * animation runs at a time.
     */
    private boolean running;
    private Timer mTimer;
    private ProgressTask progressTask;
    private int stepInterval;
    /**
     * Upper bound checked by setProgress. It starts at 0, so until setmCanProcess raises it, any
     * positive progress, including animation ticks, is dropped.
     */
    private int processLimit;
    private OnProcessListener processListener;

    /**
     * Float so fractional per-tick steps add up; setProgress receives the truncated value.
     */
    private float accumulatedProgress;
    private float progressStep;
    private long startTime;

    public RoundProgressBar(Context context) {
        super(context);
        init();
    }


    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

        // Attribute values override the defaults set by init, so init must run first.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        max = a.getInt(R.styleable.RoundProgressBar_max, 100);
        originalMax = max;
        fill = a.getBoolean(R.styleable.RoundProgressBar_isFill, true);
        // Outline mode: arcs are drawn as strokes instead of pie slices.
        if (fill == false) {
            progressPaint.setStyle(Paint.Style.STROKE);
            secondaryPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStyle(Paint.Style.STROKE);
        }
        insideInterval = a.getInt(R.styleable.RoundProgressBar_Inside_Interval, 0);
        showBackground = a.getBoolean(R.styleable.RoundProgressBar_Show_Bottom, true);
        paintWidth = a.getInt(R.styleable.RoundProgressBar_Paint_Width, 10);
        // A filled pie has no stroke, so the width is zeroed whatever the attribute says; this
        // also keeps onSizeChanged from insetting the bounds by a stroke.
        if (fill) {
            paintWidth = 0;
        }
        progressPaint.setStrokeWidth(paintWidth);
        secondaryPaint.setStrokeWidth(paintWidth);
        backgroundPaint.setStrokeWidth(paintWidth);

        paintColor = a.getColor(R.styleable.RoundProgressBar_Paint_Color, 0xFFffcc00);
        progressPaint.setColor(paintColor);
        // 次进度使用半透明的画笔颜色
        int fillcolor = 0x66000000;
        // Keeps the RGB of paintColor under alpha 0x66, e.g. 0xFFffcc00 becomes 0x66ffcc00.
        fillcolor |= (paintColor & 0x00FFFFFF);
        secondaryPaint.setColor(fillcolor);
        a.recycle();
    }

    private Handler mHandler;

    /**
     * Shared defaults for both constructors. It also creates mHandler, which the no-argument
     * Handler constructor binds to the Looper of the thread building the view.
     */
    private void init() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(0);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);

        paintWidth = 0;
        paintColor = 0xFFffcc00;

        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStrokeWidth(paintWidth);
        progressPaint.setColor(paintColor);
        secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setStrokeWidth(paintWidth);
        int fillcolor = 0x66000000;
        fillcolor |= (paintColor & 0x00FFFFFF);
        secondaryPaint.setColor(fillcolor);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(paintWidth);
        backgroundPaint.setColor(Color.GRAY);
        startAngle = -90;
        progress = 0;
        max = 100;
        originalMax = max;
        fill = true;
        showBackground = true;
        insideInterval = 0;
        secondaryProgress = 0;
        bounds = new RectF(0, 0, 0, 0);
        stepInterval = 25;

        accumulatedProgress = 0;
        progressStep = 0;

        running = false;
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_UPDATE_PROGRESS) {
                    if (running) {
                        // Messages still queued after stopAnimation are ignored because running is
                        // checked first.
                        accumulatedProgress += progressStep;

                        setProgress((int) accumulatedProgress);

                        // Uses > so a step landing exactly on max is still drawn. E.g. step 0.5
                        // and max 100 end on the 201st tick at 100.5, which setProgress clamps to
                        // 100.
                        if (accumulatedProgress > max) {
                            running = false;
                            max = originalMax;
                            if (progressTask != null) {
                                progressTask.cancel();
                                progressTask = null;
                            }
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                        }
                    }
                }
            }
        };
    }


    /**
     * The listener sees the raw value before it is clamped to 0..max, but only values at or below
     * processLimit get that far.
     */
    public synchronized void setProgress(int progress) {
        if (progress > this.processLimit) {
            return;
        }
        if (processListener != null) {
            processListener.onProgress(progress);
        }
        this.progress = progress;
        if (this.progress < 0) {
            this.progress = 0;
        }
        if (this.progress > max) {
            this.progress = max;
        }
        invalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Unlike setProgress, there is no processLimit check or listener call; the value is only
     * clamped to 0..max.
     */
    public synchronized void setSecondaryProgress(int progress) {
        this.secondaryProgress = progress;
        if (this.secondaryProgress < 0) {
            this.secondaryProgress = 0;
        }
        if (this.secondaryProgress > max) {
            this.secondaryProgress = max;
        }
        invalidate();
    }

    public synchronized int getSecondaryProgress() {
        return secondaryProgress;
    }

    /**
     * Values of 0 or less are ignored, which keeps the divisions in onDraw defined. Existing
     * values are pulled down to fit, and originalMax follows so that a finishing animation
     * restores this max.
     */
    public synchronized void setMax(int max) {
        if (max <= 0) {
            return;
        }
        this.max = max;
        if (progress > this.max) {
            progress = this.max;
        }
        if (secondaryProgress > this.max) {
            secondaryProgress = this.max;
        }
        originalMax = this.max;
        invalidate();
    }

    public synchronized int getMax() {
        return max;
    }


    /**
     * Insets the arc rectangle by half the stroke width so the stroke stays inside the view; e.g.
     * w=200, paintWidth 10 and no padding give 5..195. A non-zero insideInterval takes the place
     * of padding on all four sides.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.i("", "W = " + w + ", H = " + h);
        if (insideInterval != 0) {
            bounds.set(paintWidth / 2 + insideInterval, paintWidth / 2 + insideInterval, w - paintWidth / 2 - insideInterval, h - paintWidth / 2 - insideInterval);
        } else {
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            bounds.set(paddingLeft + paintWidth / 2, paddingTop + paintWidth / 2, w - paddingRight - paintWidth / 2, h - paddingBottom - paintWidth / 2);
        }
    }


    /**
     * reset must not be null, since comparing the Boolean with false unboxes it. With false the
     * run starts over: the step per 25 ms tick is 25*max/(time*1000), e.g. max 100 and time 5 give
     * 0.5, so 200 ticks reach max in about five seconds. With true, the timer resumes with the
     * accumulatedProgress and progressStep left by an earlier run.
     */
    public synchronized void animateOverSeconds(int time, Boolean reset) {
        if (time <= 0) {
            return;
        }
        if (running == true) {
            return;
        }
        running = true;


        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (reset == false) {
            // Only reapplies the current value; the first tick replaces it with the truncated
            // first step, since accumulatedProgress restarts at 0.
            setProgress(progress);

            originalMax = max;

            progressStep = ((float) stepInterval) * max / (time * 1000);
            accumulatedProgress = 0;
            startTime = 0;
            progressTask = new ProgressTask();

            // First tick after one interval, then every stepInterval ms.
            timer().schedule(progressTask, stepInterval, stepInterval);
        } else {
            progressTask = new ProgressTask();
            timer().schedule(progressTask, stepInterval, stepInterval);
        }
    }

    /**
     * Counts whole seconds: max becomes time*1000, and each tick, fired at once and then every
     * 1000 ms, adds 1000. For time 3 the arc shows 1/3, 2/3 and full at 0, 1 and 2 s. The tick at
     * 3 s passes max and ends the run, restoring max to originalMax.
     */
    public synchronized void animateCountUpPerSecond(int time, Boolean reset) {
        if (time <= 0) {
            return;
        }
        if (running == true) {
            return;
        }
        running = true;

        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (reset == false) {
            setProgress(progress);

            max = time * 1000;
            progressStep = 1000;
            accumulatedProgress = 0;
            startTime = 0;
            progressTask = new ProgressTask();

            timer().schedule(progressTask, 0, 1000);

        } else {
            progressTask = new ProgressTask();
            timer().schedule(progressTask, 0, 1000);
        }

    }

    /**
     * Leaves progress, accumulatedProgress and max as they are, so a count-up stopped early keeps
     * its time-based max until setMax is called.
     */
    public synchronized void stopAnimation() {
        running = false;
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (mTimer != null) {
            // A cancelled Timer cannot accept new tasks, so it is dropped here and timer() builds
            // a fresh one on the next start.
            mTimer.cancel();
            mTimer = null;
        }
    }

    private Timer timer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        return mTimer;
    }

    /**
     * Same as animateOverSeconds with reset false, except that progress is first set to 0.
     */
    public synchronized void restartAnimateOverSeconds(int time) {

        if (time <= 0) {
            return;
        }
        if (running == true) {
            return;
        }
        running = true;


        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }

        setProgress(0);

        originalMax = max;

        progressStep = ((float) stepInterval) * max / (time * 1000);
        accumulatedProgress = 0;
        startTime = 0;
        progressTask = new ProgressTask();

        timer().schedule(progressTask, stepInterval, stepInterval);
    }

    /**
     * Same as animateCountUpPerSecond with reset false, except that progress is first set to 0.
     */
    public synchronized void restartCountUpPerSecond(int time) {
        if (time <= 0) {
            return;
        }
        if (running == true) {
            return;
        }
        running = true;


        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }

        setProgress(0);

        max = time * 1000;
        progressStep = 1000;
        accumulatedProgress = 0;
        startTime = 0;
        progressTask = new ProgressTask();

        timer().schedule(progressTask, 0, 1000);

    }


    /**
     * Drawing order sets the stacking: background, then secondary, then primary on top. The sweep
     * is 360*value/max, e.g. progress 25 of 100 gives 90 degrees from the top; fill chooses pie
     * slices through the centre over open arcs.
     */
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showBackground) {
            canvas.drawArc(bounds, 0, 360, fill, backgroundPaint);
        }

        float secondaryLength = 360f * ((float) secondaryProgress / (float) max);

        canvas.drawArc(bounds, startAngle, secondaryLength, fill, this.secondaryPaint);

        float length = 360f * ((float) progress / (float) max);
        canvas.drawArc(bounds, startAngle, length, fill, this.progressPaint);
    }


    /**
     * Changes only the primary arc; secondaryPaint keeps the translucent color derived earlier.
     */
    public void setmPaintColor(int mPaintColor) {
        this.paintColor = mPaintColor;
        progressPaint.setColor(this.paintColor);
    }

    public void setBackgroudColor(int color) {
        backgroundPaint.setColor(color);
    }

    /**
     * Runs on the Timer's own thread, so it only posts a message and leaves every state change to
     * mHandler.
     */
    class ProgressTask extends TimerTask {
        public void run() {
            mHandler.obtainMessage(MSG_UPDATE_PROGRESS).sendToTarget();
        }

    }

    public void setmCanProcess(int can) {
        this.processLimit = can;
    }

    public void setOnProcessListener(OnProcessListener listener) {
        this.processListener = listener;
    }

    public interface OnProcessListener {
        void onProgress(int progress);
    }
}
