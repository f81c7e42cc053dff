/*
 * Turns a merchant list into rows that show the merchant name, the shop number and a selected or
 * unselected icon, with one index marked as selected. The list passed to the constructor is stored
 * as it is and read by getCount and getView. setSelectedIndex changes the marked row and asks the
 * list to redraw. Row views are recycled, and their child views are cached in a ViewHolder kept in
 * each row's tag.
 */
package com.fenvetix.qcodeapp.module.setting;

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
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantBean;

import java.util.ArrayList;

class MerchantSelectAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<MerchantBean> merchants = new ArrayList<>();
    /**
     * The constructor replaces the initial -1 with 0, so the first merchant shows as selected
     * until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public MerchantSelectAdapter(Context context, ArrayList<MerchantBean> merchants) {
        this.mContext = context;
        this.merchants = merchants;
        this.selectedIndex = 0;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // The redraw makes getView run again for the visible rows, which moves the selected icon
        // to the new index.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return this.selectedIndex;

    }

    @Override
    public int getCount() {
        return merchants.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the MerchantBean, so callers must look the bean
        // up in their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        ViewHolder viewHolder;

        // With no recycled view, a new row is inflated and its children are found once. Otherwise
        // the cached holder is reused and no lookups are repeated.
        if (rootView == null) {
            rootView = LinearLayout.inflate(mContext, R.layout.item_lv_merchant_select, null);

            viewHolder = new ViewHolder(rootView);
            rootView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rootView.getTag();
        }

        MerchantBean merchantBean = merchants.get(position);

        viewHolder.titleText.setText(merchantBean.getMerName());

        // An empty shop number hides the second line of the row.
        if (merchantBean.getShopNo().equals("")) {
            viewHolder.shopNoText.setVisibility(View.GONE);
        } else {
            // recycled rows may have been hidden for an earlier item
            viewHolder.shopNoText.setVisibility(View.VISIBLE);
        }
        viewHolder.shopNoText.setText(merchantBean.getShopNo());
        // Each bind sets one of the two icons, because a recycled row may still show the other
        // state. With selectedIndex 2, row 2 gets the selected icon and rows 0, 1 and 3 get the
        // unselected one.
        if (position == selectedIndex) {
            selectedIndex = position;
            viewHolder.selectedIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_item_selected));
        } else {
            viewHolder.selectedIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_item_unselected));
        }
        return rootView;
    }

    /**
     * Caches the row's icon, title and second title so recycled rows skip the findById calls.
     */
    public class ViewHolder {

        private final ImageView selectedIcon;
        private final TextView titleText;
        private final TextView shopNoText;

        ViewHolder(View root) {
            this.selectedIcon = ButterKnife.findById(root, R.id.iv_select);
            this.titleText = ButterKnife.findById(root, R.id.tv_title);
            this.shopNoText = ButterKnife.findById(root, R.id.tv_second_title);
        }

    }
}
