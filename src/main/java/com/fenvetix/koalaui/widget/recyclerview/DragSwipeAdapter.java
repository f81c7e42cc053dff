/*
 * Adapter hooks DragSwipeCallback calls: locked position, swipe notice and item reordering.
 */
package com.fenvetix.koalaui.widget.recyclerview;

public interface DragSwipeAdapter {

    int getLockedPosition();

    void onItemSwiped(int position);

    void moveItem(int fromPosition, int toPosition);
}
