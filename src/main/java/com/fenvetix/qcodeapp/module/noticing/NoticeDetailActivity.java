/*
 * Shows the trade details of one message taken from the "message" intent extra. When the intent
 * also carries "receiver", the message's fields go through FieldCipher.decryptFieldsExcept before
 * use. markAsRead writes the read state through the DAO and notifies the main screen's observer,
 * then populateViews fills the labels from the message.
 */
package com.fenvetix.qcodeapp.module.noticing;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.AmountUtils;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.FieldCipher;
import com.fenvetix.qcodeapp.dao.entity.Message;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.util.DateUtil;
import com.fenvetix.qcodeapp.util.MyObserverManager;
import com.fenvetix.qcodeapp.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class NoticeDetailActivity extends BaseActivity {
    @BindView(R.id.ivReBacIcon)
    ImageView ivReBacIcon;
    @BindView(R.id.tvReBacType)
    TextView tvReBacType;
    @BindView(R.id.tvReBacSum)
    TextView tvReBacSum;
    @BindView(R.id.tvReBacWay)
    TextView tvReBacWay;
    @BindView(R.id.tvReBacSta)
    TextView tvReBacSta;
    @BindView(R.id.tvReBacSto)
    TextView tvReBacSto;
    @BindView(R.id.tvReBacTm)
    TextView tvReBacTm;
    @BindView(R.id.tvReBacOrdName)
    TextView tvReBacOrdName;
    @BindView(R.id.tvReBacOrd)
    TextView tvReBacOrd;
    @BindView(R.id.tvReBacRk)
    TextView tvReBacRk;
    @BindView(R.id.tvReBacSta2)
    TextView tvReBacSta2;

    private Message message;

    @BindString(R.string.fund_pack_money)
    String mFundPackMoney;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountbook_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // May be null if the extra is absent; markAsRead and populateViews both skip their work in
        // that case.
        message = intent.getParcelableExtra("message");

        if(intent.hasExtra("receiver")) {
            FieldCipher.decryptFieldsExcept(message);
        }

        getToolbar().setTitle(R.string.message_center_notice_detail);

        markAsRead();
        populateViews();
    }

    private void populateViews() {
        if(message != null) {
            // The icon is loaded only when a URL is present; fit() scales the image to the
            // ImageView's bounds.
            if(StringUtils.isNotEmpty(message.getIcon())) {
                Picasso.with(this).load(message.getIcon()).fit().into(ivReBacIcon);
            }

            tvReBacType.setText(message.getTradeTypeName());
            String price = AmountUtils.formatAmount(message.getTradeAmount());

            // The formatted amount is inserted into the fund_pack_money template through
            // StringUtil.formatString.
            tvReBacSum.setText(StringUtil.formatString(mFundPackMoney, price));
            tvReBacWay.setText(message.getPayTypeName());
            tvReBacSto.setText(message.getMerchantName());
            // The same status text is shown in two places on the layout.
            tvReBacSta.setText(StringUtil.getMsgTradeStatus(message.getTradeStatus()));
            tvReBacSta2.setText(StringUtil.getMsgTradeStatus(message.getTradeStatus()));
            // Rewrites the 14-digit yyyyMMddHHmmss trade time into the dashed yyyy-MM-dd HH:mm:ss
            // form.
            tvReBacTm.setText(DateUtil.format(message.getTradeTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));


            // Trade type "3" shows the sRefNo with its own label; every other type shows the trade
            // number.
            if (StringUtil.isSame(message.getTradeType(), "3")) {
                tvReBacOrd.setText(message.getSRefNo());
                tvReBacOrdName.setText(getResources().getString(R.string.account_book_trade_order_s_ref_no));
            } else {
                tvReBacOrd.setText(message.getTradeNo());
                tvReBacOrdName.setText(getResources().getString(R.string.notice_trade_order_no));
            }
            tvReBacRk.setText(message.getTradeDesc());
        }
    }

    private void markAsRead() {
        // Any read flag other than "1" counts as unread, so the DAO write and notification happen
        // only once per message.
        if(message != null && !StringUtil.isSame(message.getReaded(), "1")) {
            // Marked by the trade number and sRefNo pair rather than by id; on return,
            // NoticeCenterActivity sees its stale "0" flag and reloads.
            DaoManager.getMessageDao(getApplicationContext()).markAsRead(message.getTradeNo(), message.getSRefNo());

            //通知首页刷新
            HashMap msgMap=new HashMap();
            msgMap.put("pushkey", "pushkey");
            MyObserverManager.getInstance().doCallBack(MainActivity.class.getSimpleName(),msgMap);
        }
    }
}
