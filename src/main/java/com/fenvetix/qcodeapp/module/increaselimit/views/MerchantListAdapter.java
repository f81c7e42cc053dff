/*
 * Backs a list of merchants with single selection. getView inflates or reuses a row, shows the
 * merchant name and shop number, and marks the selected row with a checked icon. The selection
 * starts at -1 and is either set from outside through setSelectedPosition, which redraws the list,
 * or picked during drawing as the first drawn row whose shop number matches the shopNo given to
 * the constructor.
 */
package com.fenvetix.qcodeapp.module.increaselimit.views;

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
import com.fenvetix.qcodeapp.util.StringUtil;

import java.util.ArrayList;

public class MerchantListAdapter extends BaseAdapter {
    /**
     * -1 means no row has been chosen yet; only in that state does getView fall back to matching
     * shopNo.
     */
    private int selectedPosition = -1;// 选中的位置
    private final Context mContext;
    private final String shopNo;

    private ArrayList<MerchantBean> merchants = new ArrayList<>();

    public MerchantListAdapter(Context mContext, ArrayList<MerchantBean> merchantBeen, String shopNo) {
        this.mContext = mContext;
        this.merchants = merchantBeen;
        this.shopNo = shopNo;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 获取选中的项
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return merchants.size();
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
        ViewHolder holder;

        // Rows are recycled: a row is inflated only when none is offered, and its holder is stored
        // as the tag so reused rows skip the id lookups.
        if (convertView == null) {
            convertView = LinearLayout.inflate(mContext, R.layout.item_lv_change_merchant, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MerchantBean merchantBean = merchants.get(position);
        holder.titleView.setText(merchantBean.getMerName());
        // An empty shop number hides the second line; the text is still set so a recycled row
        // never shows a previous merchant's number.
        if (merchantBean.getShopNo().equals("")) {
            holder.secondTitleView.setVisibility(View.GONE);
        } else {
            holder.secondTitleView.setVisibility(View.VISIBLE);
        }
        holder.secondTitleView.setText(merchantBean.getShopNo());

        // Example: selectedPosition is -1 and shopNo matches row 2, so drawing row 2 records 2 as
        // selected; from then on only row 2 gets the selected icon, even if a row drawn later has
        // the same shop number. The else branch resets the icon on recycled rows.
        if (position == selectedPosition
                || (selectedPosition == -1 && StringUtil.isSame(shopNo, merchantBean.getShopNo()))) {
            selectedPosition = position;
            holder.selectImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_item_selected));
        } else {
            holder.selectImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_item_unselected));
        }
        return convertView;
    }

    public class ViewHolder {
        private final ImageView selectImage;
        private final TextView titleView;
        private final TextView secondTitleView;

        ViewHolder(View view) {
            selectImage = ButterKnife.findById(view, R.id.item_change_merchant_select);
            titleView = ButterKnife.findById(view, R.id.item_change_merchant_title);
            secondTitleView = ButterKnife.findById(view, R.id.item_change_merchant_second_title);
        }

    }
}
