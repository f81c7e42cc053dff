package com.fenvetix.koalaui.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view holder told when a drag or swipe picks it up and when it lets it go.
 */
public abstract class TouchViewHolder extends RecyclerView.ViewHolder {

    public TouchViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onItemSelected();

    public abstract void onItemClear();
}
