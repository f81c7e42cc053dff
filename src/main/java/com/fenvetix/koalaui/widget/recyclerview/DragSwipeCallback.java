/*
 * Decides, row by row, which drag and swipe gestures ItemTouchHelper allows, and forwards
 * completed moves and swipes to a DragSwipeAdapter. Its state (the adapter, the excluded view
 * types and the dragable and swipeable switches) is set through package-private setters that
 * LKLRecyclerView calls. getMovementFlags gates the gestures, and onMove and onSwiped update the
 * adapter. onSelectedChanged and clearView mark the start and end of a touch on a TouchViewHolder,
 * and chooseDropTarget decides which row a dragged item swaps with.
 */
package com.fenvetix.koalaui.widget.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.ArrayList;
import java.util.List;

class DragSwipeCallback extends ItemTouchHelper.Callback {

    private DragSwipeAdapter adapter;

    /**
     * View types that can never be dragged or swiped. Duplicates do no harm, since the list is
     * only checked with contains.
     */
    private final List<Integer> excludedViewTypes = new ArrayList<>();

    private boolean dragable;

    private boolean swipeable;

    void excludeViewType(int viewType) {
        excludedViewTypes.add(viewType);
    }

    void setAdapter(DragSwipeAdapter adapter) {
        this.adapter = adapter;
    }

    void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int flags = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager != null) {

            // Grid is tested first because GridLayoutManager is itself a LinearLayoutManager. A
            // grid allows drag in all four directions but never swipe, and returns 0 when dragable
            // is false.
            if (layoutManager instanceof GridLayoutManager) {

                if (dragable) {

                    // Excluded view types and the adapter's locked position get zero flags, so the
                    // row cannot be picked up.
                    if (excludedViewTypes.contains(viewHolder.getItemViewType()) || (null != adapter && adapter.getLockedPosition() == viewHolder.getAdapterPosition())) {

                        flags = makeMovementFlags(0, 0);

                    } else {

                        flags = makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                    }

                }

            } else if (layoutManager instanceof LinearLayoutManager) {

                // A list allows vertical drag and horizontal swipe, each only while its switch is
                // on; excluded or locked rows keep 0. Any other layout manager, or none, also
                // yields 0.
                if (!excludedViewTypes.contains(viewHolder.getItemViewType()) && (null == adapter || adapter.getLockedPosition() != viewHolder.getAdapterPosition())) {

                    int dragFlag = dragable ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
                    int swipeFlag = swipeable ? ItemTouchHelper.START | ItemTouchHelper.END : 0;

                    flags = makeMovementFlags(dragFlag, swipeFlag);

                }

            }

        }
        return flags;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

        // Rows of different view types never swap; false tells ItemTouchHelper no move took place.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        if (null != recyclerView.getAdapter() && dragable && DragSwipeAdapter.class.isInstance(recyclerView.getAdapter())) {

            // The locked position is read from the stored adapter, while the move itself goes to
            // the RecyclerView's current adapter. A drop onto the locked row is refused.
            if (adapter.getLockedPosition() == target.getAdapterPosition())
                return false;

            DragSwipeAdapter swipeAdapter = (DragSwipeAdapter) recyclerView.getAdapter();
            // The data is reordered before notifyItemMoved, so the animation matches the new
            // order; returning true tells ItemTouchHelper the swap happened.
            swipeAdapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
            recyclerView.getAdapter().notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only the position is reported; removing the item and notifying the RecyclerView is left
        // to onItemSwiped.
        if (swipeable && adapter != null) {
            adapter.onItemSwiped(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        //call when item touched
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && TouchViewHolder.class.isInstance(viewHolder)) {
            TouchViewHolder viewHolderItem = (TouchViewHolder) viewHolder;
            viewHolderItem.onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //call when item released
        super.clearView(recyclerView, viewHolder);

        // Runs after super.clearView and pairs with onItemSelected above, marking the end of the
        // touch.
        if (TouchViewHolder.class.isInstance(viewHolder)) {
            TouchViewHolder viewHolderItem = (TouchViewHolder) viewHolder;
            viewHolderItem.onItemClear();
        }
    }

    /**
     * Picks the swap target by how far the dragged row has crossed a neighbour's midpoint in its
     * direction of travel. curX and curY are the dragged view's current left and top; dx and dy
     * are its offset from its laid-out position. In a rightward drag a target counts when the
     * dragged right edge is past the target's horizontal centre and the target lies further right;
     * the score is that overshoot. Example: target right 300, width 100 (centre 250), dragged
     * right edge 270 gives diff -20 and score 20. The highest score wins; null means no swap.
     */
    @Override
    public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
        int right = curX + selected.itemView.getWidth();
        int bottom = curY + selected.itemView.getHeight();
        RecyclerView.ViewHolder winner = null;
        // A qualifying diff is never zero, so scores are at least 1 and -1 lets the first
        // qualifying target win.
        int winnerScore = -1;
        final int dx = curX - selected.itemView.getLeft();
        final int dy = curY - selected.itemView.getTop();
        final int targetsSize = dropTargets.size();
        for (int i = 0; i < targetsSize; i++) {

            final RecyclerView.ViewHolder target = dropTargets.get(i);
            if (dx > 0) {
                int diff = target.itemView.getRight() - target.itemView.getWidth() / 2 - right;
                if (diff < 0 && target.itemView.getRight() > selected.itemView.getRight()) {
                    final int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
            // The left, up and down checks mirror the rightward one, testing the leading edge
            // against the target's centre.
            if (dx < 0) {
                int diff = target.itemView.getLeft() + target.itemView.getWidth() / 2 - curX;
                if (diff > 0 && target.itemView.getLeft() < selected.itemView.getLeft()) {
                    final int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
            if (dy < 0) {
                int diff = target.itemView.getTop() + target.itemView.getHeight() / 2 - curY;
                if (diff > 0 && target.itemView.getTop() < selected.itemView.getTop()) {
                    final int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
            if (dy > 0) {
                int diff = target.itemView.getBottom() - target.itemView.getHeight() / 2 - bottom;
                if (diff < 0 && target.itemView.getBottom() > selected.itemView.getBottom()) {
                    final int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
        }
        return winner;
    }
}
