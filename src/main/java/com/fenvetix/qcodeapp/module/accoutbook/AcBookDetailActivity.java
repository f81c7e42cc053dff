/*
 * Shows one trade record passed in through the "detail" Intent extra. onCreate copies each
 * non-empty field of that record into views bound by ButterKnife, and picks colors, the order
 * label and the toolbar action from the status and type codes. The toolbar action opens
 * RefundActivity with the same record. If the extra is missing, only the toolbar is set and the
 * views keep their layout text.
 */
package com.fenvetix.qcodeapp.module.accoutbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.accoutbook.bean.TradeItemV2;
import com.fenvetix.qcodeapp.util.DateUtil;
import com.fenvetix.qcodeapp.util.StringUtil;
import com.squareup.picasso.Picasso;

/**
 * 交易 详情
 *
 */
public class AcBookDetailActivity extends BaseActivity {
    @BindView(R.id.ivReBacIcon)
    ImageView ivReBacIcon;
    @BindView(R.id.tvReBacType)
    TextView tvReBacType;
    @BindView(R.id.tvReBacSum)
    TextView tvReBacSum;
    @BindView(R.id.tvReBacSta)
    TextView tvReBacSta;
    @BindView(R.id.tvReBacWay)
    TextView tvReBacWay;
    @BindView(R.id.tvReBacSto)
    TextView tvReBacSto;
    @BindView(R.id.tvReBacSta2)
    TextView tvReBacSta2;
    @BindView(R.id.tvReBacTm)
    TextView tvReBacTm;
    @BindView(R.id.tvReBacOrd)
    TextView tvReBacOrd;
    @BindView(R.id.tvReBacOrdName)
    TextView tvReBacOrdName;
    @BindView(R.id.tvReBacRk)
    TextView tvReBacRk;
    /**
     * Null until onCreate reads it. It stays null when the Intent has no "detail" extra, and it is
     * passed on unchanged to RefundActivity.
     */
    private TradeItemV2.RetDataEntity.DealDetailsEntity dealDetail = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountbook_detail);
        // Binding must follow setContentView, because the views are looked up in the layout that
        // call installs.
        ButterKnife.bind(this);
        dealDetail= getIntent().getParcelableExtra("detail");
        getToolbar().setTitle(getResources().getString(R.string.message_center_notice_detail));
        getToolbar().setActionText(R.string.account_book_title_refund);

        if (dealDetail!=null) {
            tvReBacType.setText(dealDetail.getTradeTypeName());
            // Clears any earlier image first, so a record with an empty icon URL shows no icon
            // rather than a stale one.
            ivReBacIcon.setImageResource(0);
            if(StringUtils.isNotEmpty(dealDetail.getIcon())){
                Picasso.with(this).load(dealDetail.getIcon()).noFade().into(ivReBacIcon);
            }

            if(!StringUtils.isEmpty(dealDetail.getTradeAmount())){
                // The amount is the currency sign followed by the raw string, so "12.50" is shown
                // as the sign plus "12.50", with no number formatting.
                tvReBacSum.setText(getResources().getString(R.string.common_rmb_sign).concat(dealDetail.getTradeAmount()));
            }
            if (!StringUtils.isEmpty(dealDetail.getPayTypeName())) {
                tvReBacWay.setText(dealDetail.getPayTypeName());
            }
            if(!StringUtils.isEmpty(dealDetail.getMerchantName())){
                tvReBacSto.setText(dealDetail.getMerchantName());
            }
            if(!StringUtils.isEmpty(dealDetail.getTradeStatusMsg())){
                tvReBacSta.setText(dealDetail.getTradeStatusMsg());
                tvReBacSta2.setText(dealDetail.getTradeStatusMsg());
                // Statuses "2" and "4" remove the toolbar action and show the status in red, and
                // any other status uses the main color. When the status message is empty this
                // whole block is skipped, so the action stays visible whatever the status is.
                if(StringUtil.isSame(dealDetail.getTradeStatus(),"2")||StringUtil.isSame(dealDetail.getTradeStatus(),"4")){
                    getToolbar().setActionText("");
                    tvReBacSta.setTextColor(ContextCompat.getColor(this, R.color.red));

                }else {
                    tvReBacSta.setTextColor(ContextCompat.getColor(this, R.color.main_color));

                }

            }
            if(!StringUtils.isEmpty(dealDetail.getTradeTime())){
                tvReBacTm.setText(DateUtil.forMatTradeDetailTime(dealDetail.getTradeTime()));
            }
            // Type "3" shows the SRefNo value under its own label. Every other type shows the
            // trade number under the order-number label.
            if (StringUtil.isSame(dealDetail.getTradeType(),"3")){
                tvReBacOrd.setText(dealDetail.getSRefNo());
                tvReBacOrdName.setText(getResources().getString(R.string.account_book_trade_order_s_ref_no));
            }else {
                tvReBacOrd.setText(dealDetail.getTradeNo());
            tvReBacOrdName.setText(getResources().getString(R.string.ac_book_trade_order_no));
            }

            if(!StringUtils.isEmpty(dealDetail.getTradeDesc())){
                tvReBacRk.setText(dealDetail.getTradeDesc());
            }
        }
    }

    @Override
    protected void onToolbarItemClick(int item, View view) {
        // The base class handles navigation first. Item 3 then opens RefundActivity with the same
        // record under the "detail" key that RefundActivity reads, and that record is null if this
        // screen received none.
        handleNavigationClick(item);
        // 操作按钮：跳转退款
        if (item == 3) {
            Intent intent = new Intent(this, RefundActivity.class);
            intent.putExtra("detail",dealDetail);
            startActivity(intent);
        }

    }
}
