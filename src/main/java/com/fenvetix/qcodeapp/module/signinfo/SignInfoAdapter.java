/*
 * Supplies the rows for the merchant ListView. Each row shows the merchant name on the left and,
 * when the audit status is not empty, that status's display text on the right. The adapter reads
 * the same list object that SignInfoActivity fills, so notifyDataSetChanged after such a change is
 * enough to refresh the rows.
 */
package com.fenvetix.qcodeapp.module.signinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantBean;
import com.fenvetix.qcodeapp.util.StringUtil;

import java.util.ArrayList;

class SignInfoAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The constructor replaces this initial list with the caller's list.
     */
    private ArrayList<MerchantBean> merchants = new ArrayList<>();

    SignInfoAdapter(Context context, ArrayList<MerchantBean> merchants) {
        this.mContext = context;
        this.merchants = merchants;
    }

    @Override
    public int getCount() {
        return this.merchants.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder is stored in the tag
        // so later calls can skip the findById lookups.
        if (view == null) {
            view = LinearLayout.inflate(mContext, R.layout.item_lv_signinfo_select, null);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        holder.leftTitle.setText(merchants.get(i).getMerName());
        String auditStatus = merchants.get(i).getAuditStatus();
        // Visibility is set in both branches because a recycled row may still carry the other
        // state from its previous merchant.
        if (StringUtils.isEmpty(auditStatus)) {
            holder.rightTitle.setVisibility(View.GONE);
        } else {
            String status = mContext.getResources().getString(StringUtil.getAuditStatus(auditStatus));
            holder.rightTitle.setVisibility(View.VISIBLE);
            holder.rightTitle.setText(status);
        }
        return view;
    }

    class ItemViewHolder {
        private final TextView leftTitle;
        private final TextView rightTitle;

        ItemViewHolder(View view) {
            leftTitle = (TextView) ButterKnife.findById(view, R.id.tv_left_title);
            rightTitle = (TextView) ButterKnife.findById(view, R.id.tv_right_title);
        }
    }
}
