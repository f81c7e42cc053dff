/*
 * List adapter that shows SelectableItem rows, each with a title, an optional second line and a
 * selected or unselected icon, and tracks one selected row index. It keeps the caller's own list
 * object, so rows the caller appends appear after the next notifyDataSetChanged, which
 * setSelectedPosition triggers. Row views are recycled, with an ItemViewHolder stored as each
 * view's tag.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.SelectableItem;

import java.util.ArrayList;

class MerchantSelectAdapter extends BaseAdapter {
    private ArrayList<SelectableItem> items = new ArrayList<>();
    /**
     * A value of -1 means no row is selected. getView compares each position with this value, so
     * -1 or any out-of-range index highlights nothing.
     */
    private int pos = -1;// 选中的postion

    public void setSelectedPosition(int position) {
        pos = position;
        notifyDataSetChanged();

    }

    public int getSelectedPosition() {
        return pos;
    }

    private final Context mContext;

    MerchantSelectAdapter(Context context, ArrayList<SelectableItem> items) {
        super();
        this.mContext = context;
        // Replaces the default empty list with the caller's list rather than copying it.
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A row is inflated only when the list offers no recycled view. Otherwise the holder saved
        // in the tag avoids repeating the findById lookups.
        if (convertView == null) {
            convertView = LinearLayout.inflate(mContext, R.layout.item_lv_merchant_select, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.title.setText(items.get(position).getLabel());

        // An empty detail hides the second line entirely. Visibility is set in both branches
        // because a recycled row may still carry the other state.
        if (items.get(position).getDetail().equals("")){
            holder.secondTitle.setVisibility(View.GONE);
        } else {
            holder.secondTitle.setVisibility(View.VISIBLE);
        }
        holder.secondTitle.setText(items.get(position).getDetail());

        // The icon is also set in both branches, so a recycled row never keeps a stale selected
        // mark. For example, with pos 2, only row 2 gets ic_item_selected.
        if (position == pos) {
            holder.selectIcon.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_item_selected));
        } else {
            holder.selectIcon.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_item_unselected));
        }

        return convertView;
    }


    /**
     * Caches the three child views of one row so getView can refill a recycled row without looking
     * them up again.
     */
    public class ItemViewHolder {
        final ImageView selectIcon;
        public final TextView title;
        final TextView secondTitle;

        public ItemViewHolder(View itemView) {
            selectIcon = (ImageView) ButterKnife.findById(itemView, R.id.iv_select);
            title = (TextView) ButterKnife.findById(itemView, R.id.tv_title);
            secondTitle = (TextView) ButterKnife.findById(itemView, R.id.tv_second_title);
        }
    }

}
