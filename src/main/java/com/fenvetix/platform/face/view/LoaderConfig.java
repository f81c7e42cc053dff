/*
 * Holds the look and timing settings for an arc-style loading spinner: arc type, radius, speed,
 * stroke width, colors and label text. The public constructors fill in defaults from
 * SimpleArcLoader constants and a dimension resource, after which setters adjust single values.
 * LoadingDialog's applyConfig reads the text, typeface and text size from it.
 */
package com.fenvetix.platform.face.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.fenvetix.platform.R;

public class LoaderConfig {
    
    /**
     * Null keeps the label's own typeface when the config is applied.
     */
    private Typeface typeface = null;
    private String text = "Loading..";
    
    /**
     * Zero means no size was chosen; applyConfig applies only sizes above zero.
     */
    private int textSize = 0;
    private int mTextColor = Color.WHITE;
    private int[] mColors = new int[] {
            Color.parseColor("#F90101"),    // Red
            Color.parseColor ("#0266C8"), // Blue
            Color.parseColor("#F2B50F"),    // Yellow
            Color.parseColor("#00933B"),    // Green
            Color.parseColor ("#0C97FF")  // Sky
    };
    
    private SimpleArcLoader.ArcType arcType;
    
    private int radius;
    private int speed;
    private int strokeWidth;
    private boolean running;
    
    private LoaderConfig() {
        
    }
    
    public LoaderConfig(Context context) {
        arcType = SimpleArcLoader.ArcType.SIMPLE_ARC;
        radius = SimpleArcLoader.DEFAULT_RADIUS;
        speed = SimpleArcLoader.SPEED_MEDIUM;
        // getDimension returns pixels as a float, so the cast drops the fraction: 3.5 px becomes
        // 3.
        strokeWidth = (int) context.getResources().getDimension(R.dimen.stroke_width);
    }
    
    public LoaderConfig(Context context, SimpleArcLoader.ArcType type) {
        // Starts from the same defaults, then overrides only the arc type.
        this(context);
        arcType = type;
    }

    public SimpleArcLoader.ArcType getArcType() {
        return arcType;
    }

    public void setArcType(SimpleArcLoader.ArcType arcType) {
        this.arcType = arcType;
    }

    public int getRadius() {
        return radius;
    }
    
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
    
    /**
     * Maps 0, 1 and 2 to slow, medium and fast; any other level leaves the speed unchanged, so
     * level 5 keeps the SPEED_MEDIUM set by the constructor.
     */
    public void setSpeedLevel(int level) {
        switch (level) {
        case 0:
            this.speed = SimpleArcLoader.SPEED_SLOW;
            break;
        case 1:
            this.speed = SimpleArcLoader.SPEED_MEDIUM;
            break;
        case 2:
            this.speed = SimpleArcLoader.SPEED_FAST;
            break;
        }
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setColors(int[] colors) {
        // An empty array keeps the current colors; a non-empty one is stored by reference, so
        // later changes to it show through getColors.
        if (colors.length > 0) {
            this.mColors = colors;
        }
    }
    
    public int[] getColors() {
        return mColors;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
    
    public Typeface getTypeface() {
        return typeface;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public String getText() {
        return text;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }

    public boolean isRunning() {
        return running;
    }
    
    public void setRunning(boolean running) {
        this.running = running;
    }

}
