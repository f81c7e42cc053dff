/*
 * Feeds every touch the RecyclerView passes to its item touch listeners into one
 * GestureDetectorCompat, whose listener maps each gesture to the child view under the touch point
 * and that child's adapter position. A callback runs only when one is set and the touch lands on a
 * child; the setters may replace or clear a callback at any time. Interception always returns
 * false, so the children keep handling their own touches and the detector only watches.
 */
package com.fenvetix.koalaui.widget.recyclerview;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on a RecyclerView into item click, double click and long click callbacks, with
 * the item view under the finger and its adapter position.
 */
public class GestureDispatcher implements RecyclerView.OnItemTouchListener {

    public interface ItemClickCallback {
        void onItemClick(RecyclerView recyclerView, View view, int position);
    }

    public interface ItemDoubleClickCallback {
        void onItemDoubleClick(RecyclerView recyclerView, View view, int position);
    }

    public interface ItemLongClickCallback {
        void onItemLongClick(RecyclerView recyclerView, View view, int position);
    }

    private final RecyclerView recyclerView;
    private final GestureDetectorCompat detector;
    private ItemClickCallback itemClickCallback;
    private ItemDoubleClickCallback itemDoubleClickCallback;
    private ItemLongClickCallback itemLongClickCallback;

    public GestureDispatcher(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The listener reads the callback fields when a gesture ends, so callbacks set after
        // construction still apply.
        this.detector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                View child = childUnder(e);
                if (child != null && itemClickCallback != null) {
                    itemClickCallback.onItemClick(GestureDispatcher.this.recyclerView, child, positionOf(child));
                }
                return child != null;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                View child = childUnder(e);
                if (child != null && itemDoubleClickCallback != null) {
                    itemDoubleClickCallback.onItemDoubleClick(GestureDispatcher.this.recyclerView, child, positionOf(child));
                }
                return child != null;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = childUnder(e);
                if (child != null && itemLongClickCallback != null) {
                    itemLongClickCallback.onItemLongClick(GestureDispatcher.this.recyclerView, child, positionOf(child));
                }
            }
        });
    }

    private View childUnder(MotionEvent e) {
        return recyclerView.findChildViewUnder(e.getX(), e.getY());
    }

    private int positionOf(View child) {
        // getChildAdapterPosition gives RecyclerView.NO_POSITION when the child's holder has no
        // adapter position, as during a removal, so a callback can receive -1.
        return recyclerView.getChildAdapterPosition(child);
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public void setItemDoubleClickCallback(ItemDoubleClickCallback itemDoubleClickCallback) {
        this.itemDoubleClickCallback = itemDoubleClickCallback;
    }

    public void setItemLongClickCallback(ItemLongClickCallback itemLongClickCallback) {
        this.itemLongClickCallback = itemLongClickCallback;
    }

    /** Watches every touch but never takes it from the children. */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        detector.onTouchEvent(e);
        // Returning false means RecyclerView never routes events to the onTouchEvent below, which
        // is why it is empty.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
