/*
 * Shows one row per merchant relation result. Each result is a string map whose merName and retMsg
 * values go into a name view and a message view. Rows are recycled through a holder stored as the
 * view tag, so the two child lookups happen only when a row is inflated.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;

import java.util.List;
import java.util.Map;

/**
 * 关联商户结果适配器
 */

public class RelateResultAdapter extends BaseAdapter {

    private final List<Map<String, String>> list;
    private final Context context;

    public RelateResultAdapter(Context context, List<Map<String, String>> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so after changing it the caller must call
        // notifyDataSetChanged for the rows to refresh.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell items apart; use the position to find an
        // item.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelateResultHolder holder;
        if (convertView == null) {
            // Inflating with no parent means the layout parameters on the row's XML root are not
            // applied.
            convertView = LinearLayout.inflate(context, R.layout.item_merchant_relate_result, null);
            holder = new RelateResultHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RelateResultHolder) convertView.getTag();
        }

        Map<String, String> map = list.get(position);
        // A missing key yields null, which TextView shows as empty text.
        holder.nameView.setText(map.get("merName"));
        holder.messageView.setText(map.get("retMsg"));

        return convertView;
    }

    class RelateResultHolder {

        private final TextView nameView;
        private final TextView messageView;

        RelateResultHolder(View view) {
            this.nameView = (TextView) ButterKnife.findById(view, R.id.relate_merchant_result_mer_name);
            this.messageView = (TextView) ButterKnife.findById(view, R.id.relate_merchant_result_ret_msg);
        }
    }
}
