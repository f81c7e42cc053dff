/*
 * Progress bar that draws a status line in white over itself, centred. setProgress picks the text
 * from the progress value, forcing a redraw on failure, and onDraw measures and paints it. The
 * text size is fixed once at construction from the screen's pixel size.
 */
package com.fenvetix.qcodeapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;

import com.fenvetix.cloudpos.qcodeapp.R;

public class DownloadTextProgress extends ProgressBar {

    /**
     * Label chosen by setText on each setProgress call and read by onDraw.
     */
    private String text;

    private Paint mPaint;

    /**
     * Reused text bounds, so each draw avoids allocating a new Rect.
     */
    private final Rect rect = new Rect();

    public DownloadTextProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initText();
    }

    public DownloadTextProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }

    public DownloadTextProgress(Context context) {
        super(context);
        initText();
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The text is updated before super.setProgress so that any redraw it triggers already sees
        // the new label.
        setText(progress);
        // -1 is a failure value, so a redraw is posted here to show the failure label.
        if (-1 == progress) {
            postInvalidate();
        }
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.getTextBounds(text, 0, text.length(), rect);

        // The measured bounds are relative to the text origin, so subtracting their centre from
        // the view's centre places the text's middle at the view's middle.
        int x = (getWidth() / 2) - rect.centerX();
        int y = (getHeight() / 2) - rect.centerY();
        canvas.drawText(text, x, y, this.mPaint);
    }

    private void initText() {
        this.mPaint = new Paint();
        this.mPaint.setColor(Color.WHITE);
        this.mPaint.setTextSize(adjustFontSize());
    }

    /**
     * -1 shows the failure string and 100 the install string; any other value shows the
     * downloading string followed by the percent in full-width parentheses.
     */
    private void setText(int progress) {
        if (progress == -1) {
            this.text = getResources().getString(R.string.app_upgrade_upgrade_fail);
        } else if (progress == 100) {
            this.text = getResources().getString(R.string.app_upgrade_install);
        } else {
            this.text = getResources().getString(R.string.app_upgrade_downloading) + "（"
                    + progress + "%）";
        }
    }

    // Font size scales with the longer screen side, never below 15px
    private int adjustFontSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = (dm.widthPixels > dm.heightPixels) ? dm.widthPixels
                : dm.heightPixels;
        // For a 1280x720 screen, 1280 * 7 / 320 gives 28; for a 480x320 screen it gives 10.5,
        // which truncates to 10 and is raised to 15.
        int fontSize = (int) (width * 7f / 320);
        return fontSize >= 15 ? fontSize : 15;
    }
}
