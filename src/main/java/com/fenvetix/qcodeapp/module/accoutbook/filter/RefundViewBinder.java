/*
 * Binds the refund screen to a RefundController. The constructor builds the controller around the
 * refund amount field and lets it handle taps on the original-order-time row. fillDetailFields
 * pre-fills the form, and showRefund passes the trade or the scanned order number to the
 * controller and starts its password check.
 */
package com.fenvetix.qcodeapp.module.accoutbook.filter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.util.DateUtil;
import com.fenvetix.qcodeapp.module.accoutbook.bean.TradeItemV2;
import com.fenvetix.qcodeapp.util.CashierInputFilter;

public class RefundViewBinder {
    private final RefundController controller;

    public RefundViewBinder(Activity activity) {
        EditText etRefundSum = (EditText) activity.findViewById(R.id.etRefundSum);
        controller = new RefundController(activity, etRefundSum);
        activity.findViewById(R.id.relOriOrderTime).setOnClickListener(controller);
    }

    public void setAmountFilter(EditText etRefundSum) {
        // Replaces any filters already on the field with CashierInputFilter alone.
        InputFilter[] filters = {new CashierInputFilter()};
        etRefundSum.setFilters(filters);
    }

    public void fillDetailFields(View relOriTrade, View viewRefund, TextView tvOriOrderNo,
                                 EditText etRefundSum,
                                 TradeItemV2.RetDataEntity.DealDetailsEntity dealDetails,
                                 String lklOrderNo, EditText etRefundTime) {
        // When a trade is known, the original-trade section is shown and the order number, amount
        // and time are filled in where present. Without a trade, only a non-empty scanned order
        // number is shown, and the other fields stay as they are.
        if (dealDetails != null) {
            relOriTrade.setVisibility(View.VISIBLE);
            viewRefund.setVisibility(View.VISIBLE);

            if (!StringUtils.isEmpty(dealDetails.getTradeNo())) {
                tvOriOrderNo.setText(dealDetails.getTradeNo());
            }
            if (StringUtils.isNotBlank(dealDetails.getTradeAmount())) {
                etRefundSum.setText(dealDetails.getTradeAmount());
            }
            if (StringUtils.isNotBlank(dealDetails.getTradeTime())) {
                etRefundTime.setText(DateUtil.forMatTradeDetailTime(dealDetails.getTradeTime()));
            }
        } else if (!StringUtils.isEmpty(lklOrderNo)) {
            tvOriOrderNo.setText(lklOrderNo);
        }
    }

    /**
     * The details and the order number must be set before start, because start leads to doRefund,
     * which reads them.
     */
    public void showRefund(FragmentManager fragmentManager, TradeItemV2.RetDataEntity.DealDetailsEntity dealDetails, String lklOrderNo) {
        controller.setDealDetails(dealDetails);
        controller.setLklOrderNo(lklOrderNo);
        controller.start(fragmentManager);
    }
}
