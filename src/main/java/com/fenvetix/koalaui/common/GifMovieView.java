/*
 * Plays a GIF from a raw resource in a loop. setMovieResource decodes the GIF and resets the
 * clock, and onMeasure sizes the view to the movie. onDraw picks the frame from the elapsed time
 * and asks for another frame while the view is visible. Movie needs software drawing, so setting a
 * movie switches the view's layer to software.
 */
package com.fenvetix.koalaui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 循环播放 raw 目录下的 GIF（android.graphics.Movie）
 */
public class GifMovieView extends View {

    private Movie movie;
    /**
     * 0 means the clock has not started; onDraw sets it to the uptime of the first frame it draws.
     */
    private long movieStart;

    public GifMovieView(Context context) {
        super(context);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int rawRes) {
        try (InputStream in = getResources().openRawResource(rawRes)) {
            // A stream that cannot be decoded gives a null movie, and the view then draws nothing
            // and measures like a plain View.
            movie = Movie.decodeStream(in);
        } catch (IOException ignored) {
        }
        movieStart = 0;
        // Movie 只能软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // resolveSize keeps the movie's size unless the spec overrides it: an exact spec wins,
            // and an at-most spec caps the size.
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                    resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // Example: a 1000 ms GIF drawn 2500 ms after its first frame shows the frame at 500 ms; a
        // zero duration always shows time 0.
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
        // Centres the movie; when the view is smaller than the movie, the offsets turn negative
        // and the edges are clipped.
        float left = (getWidth() - movie.width()) / 2f;
        float top = (getHeight() - movie.height()) / 2f;
        movie.draw(canvas, left, top);
        // Schedules the next frame only when the GIF animates and the view is visible, so a
        // single-frame or hidden view stops the loop.
        if (duration > 0 && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
