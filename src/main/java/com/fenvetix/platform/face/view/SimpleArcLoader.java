/*
 * Spinner view that splits a full turn into one equal arc per configured colour and redraws itself
 * every animation frame, turning the arcs by the configured speed each time.
 */
package com.fenvetix.platform.face.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The spinner of loader_layout: coloured arcs turning round the centre, drawn from a
 * {@link LoaderConfig}.
 */
public class SimpleArcLoader extends View {

    public enum ArcType {SIMPLE_ARC, COMPLETE_ARC}

    /**
     * A configured radius of zero or less makes onDraw size the ring from the view.
     */
    public static final int DEFAULT_RADIUS = 0;
    /** Degrees turned per frame. */
    public static final int SPEED_SLOW = 1;
    public static final int SPEED_MEDIUM = 5;
    public static final int SPEED_FAST = 10;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final LoaderConfig config;
    private int angle;

    public SimpleArcLoader(Context context) {
        this(context, null);
    }

    public SimpleArcLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        config = new LoaderConfig(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] colors = config.getColors();
        float stroke = config.getStrokeWidth();
        // A positive configured radius wins; otherwise the ring fits the shorter side minus the
        // stroke, so a 100 x 100 view with stroke 4 gets radius 46.
        float radius = config.getRadius() > 0 ? config.getRadius()
                : Math.min(getWidth(), getHeight()) / 2f - stroke;
        bounds.set(getWidth() / 2f - radius, getHeight() / 2f - radius,
                getWidth() / 2f + radius, getHeight() / 2f + radius);
        paint.setStrokeWidth(stroke);
        float sweep = 360f / colors.length;
        // With three colours each arc spans 120 degrees; SIMPLE_ARC leaves a third of that as gap,
        // drawing 80 degree arcs, while COMPLETE_ARC joins them into a full ring.
        float gap = config.getArcType() == ArcType.SIMPLE_ARC ? sweep / 3 : 0;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawArc(bounds, angle + i * sweep, sweep - gap, false, paint);
        }
        // Requesting the next frame from onDraw keeps the animation going for as long as the view
        // is drawn.
        angle = (angle + config.getSpeed()) % 360;
        postInvalidateOnAnimation();
    }
}
