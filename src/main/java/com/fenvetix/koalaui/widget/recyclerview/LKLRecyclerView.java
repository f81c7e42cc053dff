/*
 * RecyclerView that sets up two gesture layers in its constructor: a GestureDispatcher added as an
 * item touch listener, and an ItemTouchHelper driven by a DragSwipeCallback. Click, double-click
 * and long-click events come back from the dispatcher into this view's callback methods. Those
 * methods forward each event to the listener stored in a lazily created ListenerInfo. Drag and
 * swipe switches, excluded view types and any DragSwipeAdapter passed to setAdapter are handed on
 * to the callback.
 */
package com.fenvetix.koalaui.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;

public class LKLRecyclerView extends RecyclerView implements GestureDispatcher.ItemClickCallback, GestureDispatcher.ItemDoubleClickCallback, GestureDispatcher.ItemLongClickCallback {

    private GestureDispatcher itemTouchListener;
    private final DragSwipeCallback dragCallback;
    private final ItemTouchHelper touchHelper;

    public LKLRecyclerView(Context context) {
        // Every constructor chains into the three-argument one, so each instance installs the
        // touch listener and the helper.
        this(context, null);
    }

    public LKLRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LKLRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchListener();

        //drag callback
        dragCallback = new DragSwipeCallback();
        // attachToRecyclerView makes the helper consult dragCallback for touches on this list.
        touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(this);
    }

    private void initTouchListener() {
        itemTouchListener = new GestureDispatcher(this);
        this.addOnItemTouchListener(itemTouchListener);
    }

    private ListenerInfo listenerInfo;

    /**
     * Created on first use and then reused, so all three listeners share one holder.
     */
    private ListenerInfo getListenerInfo() {
        if (listenerInfo != null) {
            return listenerInfo;
        }
        listenerInfo = new ListenerInfo();
        return listenerInfo;
    }

    public void excludeViewType(int viewType) {
        if (dragCallback != null) {
            dragCallback.excludeViewType(viewType);
        }
    }

    public void setDragable(boolean dragable) {
        if (dragCallback != null) {
            dragCallback.setDragable(dragable);
        }
    }

    public void setSwipeable(boolean swipeable) {
        if (dragCallback != null) {
            dragCallback.setSwipeable(swipeable);
        }
    }

    /**
     * Exposed so callers can start a drag themselves, for example with ItemTouchHelper.startDrag
     * from a handle view.
     */
    public ItemTouchHelper getItemTouchHelper() {
        return touchHelper;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Only a DragSwipeAdapter reaches the callback. Any other adapter leaves the callback's
        // earlier adapter in place, and getMovementFlags and onSwiped still consult it.
        if (dragCallback != null && DragSwipeAdapter.class.isInstance(adapter)) {
            dragCallback.setAdapter((DragSwipeAdapter) adapter);
        }
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int postion) {
        // Events are forwarded only while a listener is stored; setting null makes clicks no-ops
        // without unregistering from the dispatcher.
        if (null != getListenerInfo().clickListener) {
            getListenerInfo().clickListener.onItemClick(recyclerView, view, postion);
        }
    }

    @Override
    public void onItemDoubleClick(RecyclerView recyclerView, View view, int postion) {
        if (null != getListenerInfo().doubleClickListener) {
            getListenerInfo().doubleClickListener.onItemDoubleClick(recyclerView, view, postion);
        }
    }

    @Override
    public void onItemLongClick(RecyclerView recyclerView, View view, int postion) {
        if (null != getListenerInfo().longClickListener) {
            getListenerInfo().longClickListener.onItemLongClick(recyclerView, view, postion);
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        if (null != itemTouchListener) {
            // Registers this view as the dispatcher's click callback, then stores the listener
            // that onItemClick forwards to. The double-click and long-click setters follow the
            // same pattern.
            itemTouchListener.setItemClickCallback((GestureDispatcher.ItemClickCallback) this);
        }
        getListenerInfo().clickListener = clickListener;
    }

    public void setOnItemDoubleClickListener(OnItemDoubleClickListener doubleClickListener) {
        if (null != itemTouchListener) {
            itemTouchListener.setItemDoubleClickCallback((GestureDispatcher.ItemDoubleClickCallback) this);
        }
        getListenerInfo().doubleClickListener = doubleClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        if (null != itemTouchListener) {
            itemTouchListener.setItemLongClickCallback((GestureDispatcher.ItemLongClickCallback) this);
        }
        getListenerInfo().longClickListener = longClickListener;
    }

    /**
     * Holds the three user listeners; any of them may be null.
     */
    private class ListenerInfo {
        public OnItemClickListener clickListener;
        public OnItemDoubleClickListener doubleClickListener;
        public OnItemLongClickListener longClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int postion);
    }

    public interface OnItemDoubleClickListener {
        void onItemDoubleClick(RecyclerView recyclerView, View view, int postion);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView recyclerView, View view, int postion);
    }
}
