/*
 * Draws a row of five fixed circles plus one smaller leading circle that a repeating animation
 * slides back and forth. As the leading circle comes near a fixed one, that circle swells and a
 * blob-shaped bridge joins the two. startLoading runs a ProgressAnimation whose
 * applyTransformation stores the interpolated time in progress and invalidates. onDraw then places
 * the leading dot at totalWidth * progress and calls drawConnection for each fixed dot. The dots
 * list is built once in init and shared by onDraw and drawConnection; per frame only the leading
 * dot's x changes. Attaching, detaching and visibility changes start or stop the animation.
 */
package com.fenvetix.koalaui.widget.loadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.ArrayList;

public class MaterialLoadingView extends View {


    /**
     * 画笔
     */
    private Paint paint = new Paint();

    /**
     * 动画
     */
    private ProgressAnimation loadingAnimation;

    /**
     * 连接线宽
     */
    private float lineWidth = 2.f;
    /**
     * 小球半径
     */
    private float dotRadius = 30.f;

    /**
     * 小球间距
     */
    private final int dotSpacing = 60;
    /**
     * 小球个数
     */
    private final int dotCount = 6;

    /**
     * 连线弯曲程度
     */
    private final float curveFactor = 0.3f;


    /**
     * Index 0 holds the leading dot; indices 1 to dotCount - 1 hold the fixed dots from left to
     * right. Built once by init; afterwards only element 0's x coordinate changes, in onDraw.
     */
    private ArrayList<Dot> dots = new ArrayList<>();

    /**
     * 引导小球
     */
    private Dot leadingDot;

    /**
     * Horizontal range of the leading dot: (60 + 2 * 30) * 6 = 720 px, the same as the minimum
     * width in onMeasure, so progress 0..1 moves its centre from x 0 to x 720.
     */
    private float totalWidth;


    public MaterialLoadingView(Context context) {
        super(context);
        init();
    }

    public MaterialLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置画笔填充模式
     */
    public void setPaintMode(int flag) {
        // A flag of 0 gives STROKE, which outlines the circles and bridges; any other value gives
        // FILL. invalidate repaints with the new style.
        paint.setStyle(flag == 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        invalidate();
    }

    /**
     * 初始化相关变量
     */
    private void init() {
        //设置画笔颜色
        paint.setColor(0xff4db9ff);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // The leading dot is three quarters the size of the others (22.5 vs 30), and its starting
        // x of 90 is replaced on every draw. Every dot sits at y = 39 (1.3 radii), so a fixed dot
        // swollen to 1.3 times its size (radius 39) still fits inside the 84 px measured height.
        Dot leadingDot = new Dot();
        leadingDot.center = new float[]{dotRadius + dotSpacing, dotRadius * 1.3f};
        leadingDot.radius = (dotRadius / 4) * 3;
        dots.add(leadingDot);
        // Fixed dot i is centred at x = (2 * 30 + 60) * i, giving 120, 240, 360, 480 and 600 for
        // the five dots.
        for (int i = 1; i < dotCount; i++) {
            Dot dot = new Dot();
            dot.center = new float[]{(dotRadius * 2 + dotSpacing) * i, dotRadius * 1.3f};
            dot.radius = dotRadius;
            dots.add(dot);
        }

        totalWidth = (dotSpacing + 2 * dotRadius) * dotCount;
    }

    // Utility: return the offset from the center of a point on a circle of the given radius at the given angle.
    private float[] pointOnCircle(float angle, float radius) {
        float[] retVal = new float[2];
        retVal[0] = (float) (Math.cos(angle) * radius);
        retVal[1] = (float) (Math.sin(angle) * radius);
        return retVal;
    }

    /**
     * Draws the circle dots[index0] and, when it lies within tolerance of dots[index1], a bridge
     * between the two; dots[index1] itself is not drawn here. dot0 (centre0, radius0) is read from
     * index1 and dot1 from index0, so in onDraw's call dot0 is the leading dot and dot1 the fixed
     * one. translationFactor (0..1) moves the bridge's contact points from the overlap edge toward
     * the outer tangent points; lineWidth caps the handle-length ratio.
     */
    private void drawConnection(Canvas canvas, int index0, int index1, float translationFactor, float lineWidth, float tolerance) {
        Dot dot0 = dots.get(index1);
        Dot dot1 = dots.get(index0);

        RectF circleRect0, circleRect1;

        circleRect0 = new RectF();
        circleRect0.left = dot0.center[0] - dot0.radius;
        circleRect0.top = dot0.center[1] - dot0.radius;
        circleRect0.right = circleRect0.left + dot0.radius * 2;
        circleRect0.bottom = circleRect0.top + dot0.radius * 2;

        circleRect1 = new RectF();
        circleRect1.left = dot1.center[0] - dot1.radius;
        circleRect1.top = dot1.center[1] - dot1.radius;
        circleRect1.right = circleRect1.left + dot1.radius * 2;
        circleRect1.bottom = circleRect1.top + dot1.radius * 2;

        // center of rect0
        float[] center0 = new float[]{
                circleRect0.centerX(),
                circleRect0.centerY()
        };
        // center of rect1
        float[] center1 = new float[]{
                circleRect1.centerX(),
                circleRect1.centerY()
        };
        // distance between centers
        float d = distance(center0, center1);

        // These equal the dots' radii. radius1 may be enlarged below, and that enlarged value also
        // shapes the bridge.
        float radius0 = circleRect0.width() / 2;
        float radius1 = circleRect1.width() / 2;

        // Check if the circles are too far apart to connect
        if (d > tolerance) {
            // If so, draw the second circle at its normal size
            canvas.drawCircle(circleRect1.centerX(), circleRect1.centerY(), dot1.radius, paint);
        } else {
            float shrinkFactor0 = 1 - curveFactor * (1 - d / tolerance);
            // Closer circles swell more: scale = 1 + 0.3 * (1 - d / tolerance). With tolerance
            // 120, d = 60 gives 1.15 (radius 30 becomes 34.5) and d = 0 gives 1.3 (radius 39).
            radius1 = radius1 * (1 + curveFactor * (1 - d / tolerance));
            canvas.drawCircle(circleRect1.centerX(), circleRect1.centerY(), radius1, paint);
        }
        // Draw a metaball shape if the circles aren't too far apart
        if (radius0 != 0.0f && radius1 != 0.0f && d <= tolerance && d > Math.abs(radius0 - radius1)) {

            // Calculate u1 and u2, the half-angles of the circles' intersection
            // as seen from the first and the second center.
            float u1;
            float u2;
            // When the circles overlap, u1 and u2 come from the law of cosines on the triangle
            // formed by both centres and one intersection point. The guard d > |radius0 - radius1|
            // keeps d above zero and both acos arguments inside [-1, 1].
            if (d < radius0 + radius1) {
                u1 = (float) Math.acos((radius0 * radius0 + d * d - radius1 * radius1) / (2 * radius0 * d));
                u2 = (float) Math.acos((radius1 * radius1 + d * d - radius0 * radius0) / (2 * radius1 * d));
            } else {
                // Separate circles have no intersection arc, so the contact angles start on the
                // centre line and spread only through translationFactor toward maxSpread.
                u1 = 0.0f;
                u2 = 0.0f;
            }

            // Calculate the angle between the two circles
            float[] mAngleBetweenCircles = new float[]{
                    center1[0] - center0[0],
                    center1[1] - center0[1]};
            // Direction from centre0 to centre1. Contact angles on circle 0 are measured around
            // this direction, and those on circle 1 around the opposite one (plus or minus pi).
            float angleBetweenCenters = (float) Math.atan2(mAngleBetweenCircles[1], mAngleBetweenCircles[0]);

            // Calculate the maximum angle that the contact points can spread to from u1 and u2
            float maxSpread = (float) Math.acos((radius0 - radius1) / d);

            // Calculate the four points where the circle are contacting the blob rectangle
            float circle0Angle1 = angleBetweenCenters + u1 + (maxSpread - u1) * translationFactor;
            // Each contact angle is interpolated: at translationFactor 0 it sits at the
            // intersection half-angle, at 1 at maxSpread = acos((r0 - r1) / d), the outer-tangent
            // angle. Example: r0 = 22.5, r1 = 34.5, d = 60 gives u1 = u2 = 0 (60 > 57, no overlap)
            // and maxSpread = acos(-0.2) ≈ 1.77 rad, so with 0.6 the circle 0 points sit about
            // ±1.06 rad from the centre line.
            float circle0Angle2 = angleBetweenCenters - u1 - (maxSpread - u1) * translationFactor;
            float circle1Angle1 = (float) (angleBetweenCenters + Math.PI - u2 - (Math.PI - u2 - maxSpread) * translationFactor);
            float circle1Angle2 = (float) (angleBetweenCenters - Math.PI + u2 + (Math.PI - u2 - maxSpread) * translationFactor);
            float[] p1a = pointOnCircle(circle0Angle1, radius0);
            float[] p1b = pointOnCircle(circle0Angle2, radius0);
            float[] p2a = pointOnCircle(circle1Angle1, radius1);
            float[] p2b = pointOnCircle(circle1Angle2, radius1);

            // pointOnCircle returns offsets, so each contact point is shifted from the origin onto
            // its own circle's centre.
            p1a[0] += center0[0];
            p1a[1] += center0[1];
            p1b[0] += center0[0];
            p1b[1] += center0[1];
            p2a[0] += center1[0];
            p2a[1] += center1[1];
            p2b[0] += center1[0];
            p2b[1] += center1[1];

            // Define handle length as a ratio of the distance between the contact points
            float totalRadius = (radius0 + radius1);
            // Metaball "stretching" logic
            float d2Base = Math.min(translationFactor * lineWidth, magnitude(new float[]{p1a[0] - p2a[0], p1a[1] - p2a[1]}) / totalRadius);
            //Take into account when circles are overlapping
            d2Base *= Math.min(1.0f, (2 * d) / totalRadius);

            // Handle length is d2Base times each radius. d2Base is the smaller of
            // translationFactor * lineWidth (0.6 * 2 = 1.2 from onDraw) and the p1a-p2a gap
            // divided by the radius sum. It is then scaled by min(1, 2d / radius sum), so heavily
            // overlapping circles get shorter handles.
            float r1 = radius0 * d2Base;
            float r2 = radius1 * d2Base;

            // Each handle is perpendicular to the radius at its contact point, so every Bézier
            // leaves and meets its circle along the circle's tangent.
            float halfPi = (float) Math.PI / 2.0f;
            float[] p1aHandlePos = pointOnCircle(circle0Angle1 - halfPi, r1);
            float[] p2aHandlePos = pointOnCircle(circle1Angle1 + halfPi, r2);
            float[] p2bHandlePos = pointOnCircle(circle1Angle2 - halfPi, r2);
            float[] p1bHandlePos = pointOnCircle(circle0Angle2 + halfPi, r1);

            // Outline: upper curve from p1a to p2a, a chord across circle 1 to p2b, lower curve to
            // p1b, and a chord across circle 0 back to p1a.
            Path mPath = new Path();
            mPath.moveTo(p1a[0],
                    p1a[1]);
            mPath.cubicTo(
                    p1a[0] + p1aHandlePos[0],
                    p1a[1] + p1aHandlePos[1],
                    p2a[0] + p2aHandlePos[0],
                    p2a[1] + p2aHandlePos[1],
                    p2a[0],
                    p2a[1]
            );
            mPath.lineTo(p2b[0], p2b[1]);
            mPath.cubicTo(
                    p2b[0] + p2bHandlePos[0],
                    p2b[1] + p2bHandlePos[1],
                    p1b[0] + p1bHandlePos[0],
                    p1b[1] + p1bHandlePos[1],
                    p1b[0],
                    p1b[1]
            );
            mPath.lineTo(p1a[0], p1a[1]);
            mPath.close();
            canvas.drawPath(mPath, paint);
        }
    }

    private float magnitude(float[] point) {
        return (float) Math.sqrt((point[0] * point[0]) + (point[1] * point[1]));
    }

    /**
     * Same as magnitude applied to the difference of the two points.
     */
    private float distance(float[] point1, float[] point2) {
        float x = point1[0] - point2[0];
        float y = point1[1] - point2[1];
        return (float) Math.sqrt((x * x) + (y * y));
    }


    /**
     * Latest interpolated time, 0..1, written by ProgressAnimation.applyTransformation and read by
     * onDraw.
     */
    private float progress;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //Draw first circle
        leadingDot = dots.get(0);
        // Writes into the shared Dot so drawConnection sees the new position. At progress 0.5 the
        // centre is at x 360, on top of the third fixed dot: d = 0, that dot reaches 1.3 times its
        // size, and the bridge condition d > |radius0 - radius1| fails, so only the circles are
        // drawn.
        leadingDot.center[0] = totalWidth * progress;
        RectF circleRect0 = new RectF();
        circleRect0.left = leadingDot.center[0] - leadingDot.radius;
        circleRect0.top = leadingDot.center[1] - leadingDot.radius;
        circleRect0.right = circleRect0.left + leadingDot.radius * 2;
        circleRect0.bottom = circleRect0.top + leadingDot.radius * 2;
        canvas.drawCircle(circleRect0.centerX(), circleRect0.centerY(), leadingDot.radius, paint);

        int dotCount = dots.size();
        for (int i = 1; i < dotCount; i++) {
            // index1 0 makes the leading dot the reference for every fixed dot. tolerance 4 * 30 =
            // 120 px equals the dot pitch, so a fixed dot starts to swell and connect once the
            // leading dot is within one pitch of it.
            drawConnection(canvas, i, 0, 0.6f, lineWidth, dotRadius * 4);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Minimum size: 6 * (2 * 30 + 60) = 720 px wide and 2 * 30 * 1.4 = 84 px tall.
        final int minWidth = (int) (dotCount * (2 * dotRadius + dotSpacing));
        final int minHeight = (int) (2 * dotRadius * 1.4f);

        final int measuredWidth = resolveDimension(minWidth, widthMeasureSpec, 0);
        final int measuredHeight = resolveDimension(minHeight, heightMeasureSpec, 0);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * AT_MOST keeps the minimum unless the parent offers less; it then takes the offered size with
     * the too-small state bit 0x1000000 set. EXACTLY takes the parent's size, and UNSPECIFIED
     * keeps the minimum. The top byte of childMeasuredState is merged in as state bits; the 0
     * passed from onMeasure adds nothing.
     */
    public int resolveDimension(int size, int measureSpec, int childMeasuredState) {
        int measuredSize = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                if (specSize < measuredSize) {
                    measuredSize = specSize | 0x1000000;
                }
                break;
            case MeasureSpec.EXACTLY:
                measuredSize = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                measuredSize = size;
                break;
        }
        return measuredSize | (childMeasuredState & 0xff000000);
    }

    /**
     * Animation that moves the leading dot along the row
     */
    private class ProgressAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // With REVERSE repeat mode, interpolatedTime runs 0 to 1 and back, so the leading dot
            // sweeps right and then left.
            progress = interpolatedTime;

            invalidate();
        }
    }

    private void stopLoading() {
        // clearAnimation drops the running ProgressAnimation, and postInvalidate redraws with the
        // last progress value, so the leading dot stays where it stopped.
        clearAnimation();

        postInvalidate();
    }

    private void startLoading() {
        // Each call builds a new animation that startAnimation puts in place of any current one.
        // Each sweep takes 2.5 s, eased at both ends, and the sweeps repeat forever in alternating
        // directions.
        loadingAnimation = new ProgressAnimation();
        loadingAnimation.setDuration(2500);
        loadingAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setRepeatMode(Animation.REVERSE);
        startAnimation(loadingAnimation);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // VISIBLE starts a fresh animation, which begins again at progress 0.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopLoading();
        } else {
            startLoading();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Attaching starts the sweep; onDetachedFromWindow stops it before the superclass
        // detaches.
        startLoading();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoading();

        super.onDetachedFromWindow();
    }


    /**
     * Mutable circle: an {x, y} centre pair and a radius, in pixels.
     */
    private class Dot {
        //如果球是有角度旋转的话，这个center应该用Point的
        float[] center;
        float radius;
    }
}
