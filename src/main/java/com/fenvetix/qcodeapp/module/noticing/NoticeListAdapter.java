/*
 * Feeds a list of messages into a list view with one recycled row per message. Each row shows an
 * unread marker, pay and trade type titles, status, time, amount and an order number. The row's
 * delete and detail labels call back into the owning activity with the row position, so the
 * activity decides what deleting or opening a detail does. The holder looks up a row's views once
 * and fixes its static labels, and getView then fills only the text that depends on the message.
 * setList swaps the whole list and asks the view to redraw.
 */
package com.fenvetix.qcodeapp.module.noticing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.dao.entity.Message;
import com.fenvetix.qcodeapp.util.DateUtil;
import com.fenvetix.qcodeapp.util.StringUtil;

import java.util.List;

/**
 * 消息列表
 */
class NoticeListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The activity supplies the inflater context, the resources and the delete and detail
     * callbacks.
     */
    private final NoticeCenterActivity activity;
    private List<Message> messages;
    /**
     * Holds the detail label of the row bound most recently and is overwritten on every getView
     * call.
     */
    private TextView tvMsgDetail;

    NoticeListAdapter(NoticeCenterActivity activity, List<Message> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    /**
     * Replaces the list reference rather than copying it, so later changes to the passed list show
     * on the next redraw.
     */
    public void setList(List<Message> messages) {
        this.messages = messages;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null, because both the constructor and setList store it as given.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setList calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        NoticeViewHolder noticeViewHolder;

        // A fresh row gets a holder stored as its tag, and a recycled row reuses the holder
        // already tagged on it.
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_message_center, parent, false);
            noticeViewHolder = new NoticeViewHolder(activity, convertView);
            convertView.setTag(noticeViewHolder);
        }
        else {
            noticeViewHolder = (NoticeViewHolder) convertView.getTag();
        }
        final Message message = messages.get(position);
        // A read flag equal to "0" marks the message unread; INVISIBLE hides the icon but keeps
        // its space in the row.
        noticeViewHolder.newMsgIcon.setVisibility(StringUtil.isSame(message.getReaded(), "0") ? View.VISIBLE : View.INVISIBLE);
        noticeViewHolder.titleView.setText(message.getPayTypeName()
                .concat(activity.getResources().getString(R.string.message_center_notice_receivables)));
        noticeViewHolder.statusView.setText(StringUtil.getMsgTradeStatus(message.getTradeStatus()));
        noticeViewHolder.timeView.setText(DateUtil.forMatTradeDetailTime(message.getTradeTime()));
        noticeViewHolder.payStyleView.setText(message.getTradeTypeName()
                .concat(activity.getResources().getString(R.string.message_center_pay)));
        noticeViewHolder.paySumView.setText(message.getTradeAmount().concat(activity.getResources().getString(R.string.common_sum)));
        noticeViewHolder.tvOrderNo.setText(message.getTradeNo());
        // Trade type "3" shows the reference number under its own label, and any other type shows
        // the trade number. The label is set on every bind because a recycled row may have shown
        // the other type before.
        if (StringUtil.isSame(message.getTradeType(), "3")) {
            noticeViewHolder.tvOrderNo.setText(message.getSRefNo());
            noticeViewHolder.orderNoTitleView.setText(activity.getResources().getString(R.string.account_book_trade_order_s_ref_no).concat(":"));
        }
        else {
            noticeViewHolder.tvOrderNo.setText(message.getTradeNo());
            noticeViewHolder.orderNoTitleView.setText(activity.getResources().getString(R.string.notice_trade_order_no).concat(":"));
        }

        // Listeners are attached on every bind rather than once at inflation, so each click
        // captures the position of the message now shown in this recycled row.
        TextView tvMsgDel = (TextView) convertView.findViewById(R.id.tv_msg_del);
        tvMsgDetail = (TextView) convertView.findViewById(R.id.tv_msg_detail);

        //删除
        tvMsgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.confirmDelete(position);
            }
        });

        //详情
        tvMsgDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openDetail(position);
            }
        });

        return convertView;
    }

    /**
     * 消息ViewHolder
     */
    static class NoticeViewHolder {

        private final ImageView newMsgIcon;
        private final TextView titleView;
        private final TextView statusView;
        private final TextView timeView;
        private final TextView payStyleView;
        private final TextView paySumView;
        private final TextView tvOrderNo;

        private final TextView timeTitleView;
        private final TextView payStyleTitleView;
        private final TextView paySumTitleView;
        private final TextView orderNoTitleView;

        /**
         * The time, trade type and amount labels never change per message, so they are set once
         * here. The order number label is also set here, but getView replaces it on each bind.
         */
        NoticeViewHolder(Context context, View rootView) {
            newMsgIcon = (ImageView) rootView.findViewById(R.id.ivNoticeNewMsg);
            titleView = (TextView) rootView.findViewById(R.id.tvNoticeTitle);
            statusView = (TextView) rootView.findViewById(R.id.tvNoticeStatus);
            timeView = (TextView) rootView.findViewById(R.id.tvNoticeTime);
            payStyleView = (TextView) rootView.findViewById(R.id.tvNoticePayStyle);
            paySumView = (TextView) rootView.findViewById(R.id.tvNoticePaySum);
            tvOrderNo = (TextView) rootView.findViewById(R.id.tvNoticeOrderNo);

            timeTitleView = (TextView) rootView.findViewById(R.id.tvNoticeTimeTitle);
            payStyleTitleView = (TextView) rootView.findViewById(R.id.tvNoticePayStyleTitle);
            paySumTitleView = (TextView) rootView.findViewById(R.id.tvNoticePaySumTitle);
            orderNoTitleView = (TextView) rootView.findViewById(R.id.tvNoticeOrderNoTitle);

            timeTitleView.setText(context.getResources().getString(R.string.bind_code_gather_trade_time).
                    concat(":"));
            payStyleTitleView.setText(context.getResources().getString(R.string.notice_trade_type).
                    concat(":"));
            paySumTitleView.setText(context.getResources().getString(R.string.notice_trade_sum).
                    concat(":"));
            orderNoTitleView.setText(context.getResources().getString(R.string.notice_trade_order_no).
                    concat(":"));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the detail id is handled: the position is read from the tag of the detail view
        // saved by the last getView call.
        switch (v.getId()) {
            case R.id.tv_msg_detail: {
                int position = (int) tvMsgDetail.getTag();
                activity.openDetail(position);
                break;
            }
        }
    }
}
