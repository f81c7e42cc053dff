/*
 * Feeds a ListView with SelectableItem rows, each showing a label, an optional detail line and a
 * checkbox. getView inflates or recycles a row and fills it from the item at that position. It
 * also installs a checkbox listener that flips the item's selected flag and adds or removes that
 * item's strings in the titles and subTitles lists. Callers read those two lists through the
 * getters to learn what was ticked.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class MerchantRelateAdapter extends BaseAdapter {
     /**
      * These lists are filled only by checkbox taps, so an item that starts selected enters them
      * only after it is unticked and ticked again.
      */
     private final List<String> titles = new ArrayList<>();
     private final List<String> subTitles = new ArrayList<>();
    private  List<SelectableItem> merchants = new ArrayList<>();

    private final Context mContext;

    public MerchantRelateAdapter(Context context,List<SelectableItem> merchants) {
        mContext  = context;
        this.merchants.clear();
        // The caller's list is kept by reference, not copied, so later changes to it show up in
        // the next getView; the clear above only empties the initial empty list.
        this.merchants = merchants;
    }

    @Override
    public int getCount() {
        return merchants.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the SelectableItem at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row is inflated and its ViewHolder stored as the tag;
        // otherwise the tag from the recycled row is reused.
        if (convertView == null) {
            convertView = LinearLayout.inflate(mContext, R.layout.item_lv_merchant_relate, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(merchants.get(position).getLabel());
        // An empty detail hides the second line; getDetail must not return null, or equals throws.
        if (merchants.get(position).getDetail().equals("")) {
            holder.tvSecondTitle.setVisibility(View.GONE);
        } else {
            holder.tvSecondTitle.setVisibility(View.VISIBLE);
        }
        holder.tvSecondTitle.setText(merchants.get(position).getDetail());
       if(merchants.get(position).isSelected()){
            holder.cbSelect.setChecked(true);
        }else {
            holder.cbSelect.setChecked(false);
        }
        // A new listener is set on every bind so a recycled checkbox acts on its current position,
        // not on the one it first showed.
        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (merchants.get(position).isSelected()) {
                    merchants.get(position).setSelected(false);
                    // List.remove drops only the first equal string, so items with identical
                    // details or labels cannot be told apart in these lists.
                    titles.remove(merchants.get(position).getDetail());
                    subTitles.remove(merchants.get(position).getLabel());
                } else {
                    titles.add(merchants.get(position).getDetail());
                    subTitles.add(merchants.get(position).getLabel());
                    merchants.get(position).setSelected(true);
                }

            }
        });

        return convertView;
    }

    public List<String> getTitles() {
        return titles;
    }

    public List<String> getSubTitles() {
        return subTitles;
    }
    /**
     * Caches the three row views so recycled rows skip the findById lookups.
     */
    public class ViewHolder {
        private final CheckBox cbSelect;
        private final TextView tvTitle;
        private final TextView tvSecondTitle;

        ViewHolder(View view) {
            cbSelect = (CheckBox) ButterKnife.findById(view, R.id.iv_select);
            tvTitle = (TextView) ButterKnife.findById(view, R.id.tv_title);
            tvSecondTitle = (TextView) ButterKnife.findById(view, R.id.tv_second_title);
        }
    }
}
