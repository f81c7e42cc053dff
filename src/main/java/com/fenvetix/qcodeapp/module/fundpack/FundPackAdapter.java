/*
 * Turns each withdrawal record into a list row and shows a month heading above the first row of
 * each month. The adapter reads the ArrayList that FundPackActivity fills, by reference, so the
 * activity must call notifyDataSetChanged after changing it. getView reuses rows through a holder
 * stored in the view tag, and loads bank icons through Picasso under BANK_URL_TAG, the tag the
 * activity pauses, resumes and cancels.
 */
package com.fenvetix.qcodeapp.module.fundpack;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.AmountUtils;
import com.fenvetix.qcodeapp.module.fundpack.bean.FundPackBean;
import com.fenvetix.qcodeapp.util.DateUtil;
import com.fenvetix.qcodeapp.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FundPackAdapter extends BaseAdapter {

    /**
     * Shared with FundPackActivity, which pauses, resumes and cancels every load under this tag.
     */
    static final String BANK_URL_TAG = "BANK_URL";

    private final Context mContext;
    /**
     * Kept by reference, not copied, so rows reflect whatever the activity last put in the list.
     */
    private final ArrayList<FundPackBean> fundPackList;

    FundPackAdapter(Context mContext, ArrayList<FundPackBean> fundPackList) {
        this.mContext = mContext;
        this.fundPackList = fundPackList;
    }

    @Override
    public int getCount() {
        return fundPackList.size();
    }

    @Override
    public Object getItem(int position) {
        return fundPackList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view, and its holder is stored in
        // the tag so later reuse skips the view lookups.
        if (convertView == null) {
            convertView = LinearLayout.inflate(mContext, R.layout.item_fund_pack_list_sub, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FundPackBean fundPackBean = fundPackList.get(position);

        // Date and time joined by a space; the same string feeds both the month heading and the
        // displayed date.
        String sub = fundPackBean.getTransferMoneyDate() + " " + fundPackBean.getTransferMoneyTime();
        String currentSum = DateUtil.getGivenMonth(sub);
        // The previous record's month is compared with this one; position 0 has no previous record
        // and gets "".
        String preSum = position > 0 ? DateUtil.getGivenMonth(fundPackList.get(position - 1).getTransferMoneyDate()
                + " " + fundPackList.get(position - 1).getTransferMoneyTime()) : "";
        viewHolder.ivTopRight.setVisibility(View.INVISIBLE);

        // Setting a listener makes the heading clickable, so a tap on it is taken by this empty
        // listener and does not reach the activity's item click.
        viewHolder.rlTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Example: if the row above falls in the same month, the heading is hidden and the divider
        // line is shown instead.
        if (position == 0 || !preSum.equals(currentSum)) {
            viewHolder.rlTopView.setVisibility(View.VISIBLE);
            viewHolder.llLine.setVisibility(View.GONE);
            viewHolder.tvTopLeft.setText(currentSum);
        } else {
            viewHolder.rlTopView.setVisibility(View.GONE);
            viewHolder.llLine.setVisibility(View.VISIBLE);
        }

        // A recycled ImageView may still have a load pending for the row it showed before;
        // cancelling it and clearing the drawable stops the old icon from appearing, including for
        // rows with no URL.
        Picasso.with(mContext).cancelRequest(viewHolder.ivLeftIcon);
        viewHolder.ivLeftIcon.setImageDrawable(null);
        if (StringUtils.isNotEmpty(fundPackBean.getBankUrl())) {
            Picasso.with(mContext).load(fundPackBean.getBankUrl()).fit().tag(BANK_URL_TAG).into(viewHolder.ivLeftIcon);
        }

        String value = fundPackBean.getAccountBranchBank();
        // Appends only the last four characters of the account, and only when it is longer than
        // four. For example, "123456789" gives "branch-6789"; an account of four characters or
        // fewer leaves the branch name alone.
        if (StringUtils.isNotEmpty(fundPackBean.getAccountNo()) && fundPackBean.getAccountNo().length() > 4) {
            value = value + "-" + fundPackBean.getAccountNo().substring(fundPackBean.getAccountNo().length() - 4, fundPackBean.getAccountNo().length());
        }
        viewHolder.tvCenterTop.setText(value);

        viewHolder.tvRightBottom.setText(fundPackBean.getTransferMoneyStatusName());
        // Status "03" is shown in red and every other status in the main colour, the same test
        // FundPackDetailActivity uses.
        viewHolder.tvRightBottom.setTextColor(StringUtil.isSame(fundPackBean.getTransferMoneyStatus(), "03") ?
                viewHolder.redColor : viewHolder.blueColor);

        String temp = AmountUtils.formatAmount(fundPackBean.getTransferMoneyAmount());
        String amount = StringUtil.formatString(viewHolder.mFundPackMoney, temp);
        viewHolder.tvRightTop.setText(amount);
        String dataTime = DateUtil.getGivenDate(sub);
        viewHolder.tvCenterBottom.setText(dataTime);
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; the colours and template string are bound
     * per holder from the row view's resources.
     */
    static class ViewHolder {
        @BindView(R.id.iv_top_right)
        ImageView ivTopRight;

        @BindView(R.id.tv_top_left)
        TextView tvTopLeft;

        @BindView(R.id.rl_top_view)
        RelativeLayout rlTopView;

        @BindView(R.id.iv_left_icon)
        ImageView ivLeftIcon;

        @BindView(R.id.tv_center_top)
        TextView tvCenterTop;

        @BindView(R.id.tv_center_bottom)
        TextView tvCenterBottom;

        @BindView(R.id.tv_right_top)
        TextView tvRightTop;

        @BindView(R.id.tv_right_bottom)
        TextView tvRightBottom;

        @BindView(R.id.ll_line)
        LinearLayout llLine;

        @BindColor(R.color.red)
        int redColor;

        @BindColor(R.color.main_color)
        int blueColor;

        @BindString(R.string.fund_pack_money)
        String mFundPackMoney;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
