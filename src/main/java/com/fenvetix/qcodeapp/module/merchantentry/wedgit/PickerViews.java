/*
 * Draws up to five rows from a string list around the selected index and changes that index as the
 * finger drags. onTouchEvent adds up vertical movement and calls move once per full row height;
 * move wraps or clamps the index depending on loop. onDraw maps each of the five row offsets to an
 * index the same way. Other code reads the result only through getSelected.
 */
package com.fenvetix.qcodeapp.module.merchantentry.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: the selected item in the middle, two neighbours above and below; dragging up or
 * down moves the selection one item per row height. Without looping it stops at both ends.
 */
public class PickerViews extends View {
    /**
     * Row height is the view height divided by this. onDraw's offsets run from -2 to 2 because
     * integer division gives 5 / 2 = 2.
     */
    private static final int VISIBLE_ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> data = new ArrayList<>();
    /**
     * Looping stays on unless setIsLoop(false) is called.
     */
    private boolean loop = true;
    private int selected;
    private float lastY;
    private float dragged;

    public PickerViews(Context context) {
        this(context, null);
    }

    public PickerViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> items) {
        data.clear();
        data.addAll(items);
        // Clamps a selection past the new end: selected 7 with a 3-item list becomes 2, and an
        // empty list gives 0.
        if (selected >= data.size()) {
            selected = Math.max(0, data.size() - 1);
        }
        invalidate();
    }

    /**
     * Does not redraw; the new mode shows on the next invalidate.
     */
    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
    }

    /**
     * Out-of-range indexes are ignored, so this call has no effect before setData.
     */
    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            invalidate();
        }
    }

    public int getSelected() {
        return selected;
    }

    private float rowHeight() {
        // Zero before layout, which is why onTouchEvent checks for a positive height before its
        // loop.
        return getHeight() / (float) VISIBLE_ROWS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement since the last event is added to a running total. Dragging down
                // (positive) selects earlier items.
                dragged += event.getY() - lastY;
                lastY = event.getY();
                // Steps one item per full row height and keeps the remainder. With a row of 40 and
                // dragged 95, it takes two steps of -1 and leaves 15. The positive-height check
                // stops an endless loop when the height is 0.
                while (rowHeight() > 0 && Math.abs(dragged) >= rowHeight()) {
                    move(dragged > 0 ? -1 : 1);
                    dragged -= Math.signum(dragged) * rowHeight();
                }
                return true;
            // ACTION_UP and other actions go to View's default handling; any partial drag left
            // over is reset on the next ACTION_DOWN.
            default:
                return super.onTouchEvent(event);
        }
    }

    private void move(int step) {
        if (data.isEmpty()) {
            return;
        }
        int next = selected + step;
        if (loop) {
            // Adding the size before the modulo maps -1 to the last item: with 5 items, next -1
            // becomes 4 and next 5 becomes 0.
            next = (next + data.size()) % data.size();
        }
        // Without looping, a step past either end fails this check and the selection stays put.
        if (next >= 0 && next < data.size()) {
            selected = next;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        for (int offset = -VISIBLE_ROWS / 2; offset <= VISIBLE_ROWS / 2; offset++) {
            int index = selected + offset;
            if (loop && !data.isEmpty()) {
                // The double modulo also handles offsets larger than the list. With 3 items,
                // selected 0 and offset -2, the index becomes 1, so a short looping list shows
                // some items in more than one row.
                index = ((index % data.size()) + data.size()) % data.size();
            }
            if (index < 0 || index >= data.size()) {
                continue;
            }
            paint.setTextSize(offset == 0 ? row * 0.5f : row * 0.4f);
            paint.setColor(offset == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            // Subtracting half of ascent plus descent moves the baseline so the text is centred
            // vertically on its row.
            float y = getHeight() / 2f + offset * row - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(data.get(index), getWidth() / 2f, y, paint);
        }
    }
}
