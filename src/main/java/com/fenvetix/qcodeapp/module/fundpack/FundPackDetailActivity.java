/*
 * Shows the details of one withdrawal record that FundPackActivity passes in under "bundle" and
 * "fundpack". fillDetails sets the status text and tip, then walks the children of llWithdrawal in
 * order and fills the second child of each RelativeLayout. The n-th RelativeLayout receives, in
 * order, the actual amount, branch, account number, payment record id, transfer amount and fee.
 * Other child types are skipped without counting, and any RelativeLayout after the sixth is left
 * unchanged.
 */
package com.fenvetix.qcodeapp.module.fundpack;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.platform.telephony.AmountUtils;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.fundpack.bean.FundPackBean;
import com.fenvetix.qcodeapp.util.StringUtil;

public class FundPackDetailActivity extends BaseActivity {

    @BindView(R.id.tv_withdrawal_status)
    TextView tvWithdrawalStatus;

    @BindView(R.id.tv_withdrawal_status_tips)
    TextView tvWithdrawalStatusTips;

    @BindView(R.id.ll_withdrawal)
    LinearLayout llWithdrawal;

    @BindString(R.string.withdrawal_status_tips)
    String withdrawalStatusTips;

    @BindString(R.string.fund_pack_money)
    String mFundPackMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_pack_detail);
        setTitle(R.string.fund_pack_withdrawal_detail);
        getToolbar().showNavigation();
        // Binding after setContentView is required, because fillDetails uses the bound views and
        // strings immediately.
        ButterKnife.bind(this);
        fillDetails();
    }

    private void fillDetails() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        FundPackBean fundPack = null;
        // A missing bundle or record leaves every field at its layout default.
        if (bundle != null) {
            fundPack = bundle.getParcelable("fundpack");
        }
        if (fundPack != null) {
            tvWithdrawalStatus.setText(fundPack.getTransferMoneyStatusName());
            tvWithdrawalStatusTips.setText(fundPack.getChnlRespMsg());
            // Status "03" keeps the layout's text colour; any other status switches to the main
            // colour.
            if (!StringUtil.isSame(fundPack.getTransferMoneyStatus(), "03")) {
                tvWithdrawalStatus.setTextColor(ContextCompat.getColor(this, R.color.main_color));
            }
            // Counts RelativeLayout rows only. For example, a plain divider View between rows does
            // not shift which value goes into which row.
            int index = 0;
            for (int i = 0; i < llWithdrawal.getChildCount(); i++) {
                View view = llWithdrawal.getChildAt(i);
                if (view instanceof RelativeLayout) {
                    RelativeLayout rlSub = (RelativeLayout) view;
                    // Each row must have a TextView as its second child; anything else makes this
                    // cast throw.
                    TextView tvValue = (TextView) rlSub.getChildAt(1);
                    if (index == 0) {
                        String temp = AmountUtils.formatAmount(fundPack.getTradeActualAmt());
                        String amount = StringUtil.formatString(mFundPackMoney, temp);
                        tvValue.setText(amount);
                    } else if (index == 1) {
                        tvValue.setText(fundPack.getAccountBranchBank());
                    } else if (index == 2) {
                        tvValue.setText(fundPack.getAccountNo());
                    } else if (index == 3) {
                        tvValue.setText(fundPack.getPayRecordId());
                    } else if (index == 4) {
                        String temp = AmountUtils.formatAmount(fundPack.getTransferMoneyAmount());
                        String amount = StringUtil.formatString(mFundPackMoney, temp);
                        tvValue.setText(amount);
                    } else if (index == 5) {
                        String temp = AmountUtils.formatAmount(fundPack.getFeeAmt());
                        String amount = StringUtil.formatString(mFundPackMoney, temp);
                        tvValue.setText(amount);
                    }
                    index++;
                }
            }
        }
    }
}
