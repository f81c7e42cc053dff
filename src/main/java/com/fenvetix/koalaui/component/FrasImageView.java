/*
 * Draws a red outline over an ImageView, mapping a rectangle given in the coordinates of a
 * displayWidth × displayHeight image into view pixels. setDisplayRect stores the rectangle and
 * image size. onDraw scales them with the fit-center factor, centres the result and strokes it
 * after the image is drawn.
 */
package com.fenvetix.koalaui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FrasImageView extends ImageView {
    private Paint mPaint;
    private RectF displayRect = null;
    private float displayWidth = 480f;
    private float displayHeight = 640f;

    public FrasImageView(Context context) {
        super(context);
        init();
    }

    public FrasImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.RED);
        // 设置画笔宽度
        mPaint.setStrokeWidth(3);
    }

    /**
     * @param displayWidth  当前展示的图片的宽
     * @param displayHeight 当前展示的图片的高
     * @param dw            相对于展示的图片的坐标 dw<displayWidth
     * @param dh            相对于展示的图片的坐标 dh<displayHeight
     */
    public void setDisplayRect(float dw, float dh, float rw, float rh, int displayWidth, int displayHeight) {
        // The four floats are left, top, right and bottom. Nothing invalidates the view here, so
        // the rectangle appears on the next draw.
        displayRect = new RectF(dw, dh, rw, rh);
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (displayRect != null) {
            // For example, with a 1000×1280 view and a 480×640 image, the scale is min(2.083, 2) =
            // 2 and moveLeft = (1000 − 960) / 2 = 20.
            float scale = Math.min(getWidth() / displayWidth, getHeight() / displayHeight);
            float moveLeft = (getWidth() - displayWidth * scale) / 2;
            float moveTop = (getHeight() - displayHeight * scale) / 2;
            RectF drawRect = new RectF(displayRect);
            // Each edge is scaled separately: a rect (100,100,200,200) at scale 2 becomes
            // (220,180,400,440) before the offset.
            drawRect.left *= scale * 1.1;
            drawRect.top *= scale * 0.9;
            drawRect.right *= scale;
            drawRect.bottom *= scale * 1.1;
            drawRect.offset(moveLeft, moveTop);
            // 画矩形
            canvas.drawRect(drawRect, mPaint);
        }
    }
}
