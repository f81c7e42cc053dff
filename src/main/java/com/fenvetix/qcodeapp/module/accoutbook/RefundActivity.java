/*
 * Refund screen reached either from a trade detail, with the record in the "detail" extra, or from
 * a scan, with the text in the "scanResult" extra, and either one may be absent. onCreate passes
 * both to RefundViewBinder, which fills the original-order fields and sets the amount filter on
 * the refund amount field. The confirm button later hands the same two values, together with the
 * fragment manager, to the helper's showRefund.
 */
package com.fenvetix.qcodeapp.module.accoutbook;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.accoutbook.bean.TradeItemV2;
import com.fenvetix.qcodeapp.module.accoutbook.filter.RefundViewBinder;

/**
 * 退款 详情
 *
 */
public class RefundActivity extends BaseActivity {
    @BindView(R.id.tvOriRefundSum)
    TextView tvOriRefundSum;
    @BindView(R.id.tvOriRefundTime)
    TextView tvOriRefundTime;
    @BindView(R.id.vwDividerLine)
    View vwDividerLine;
    @BindView(R.id.relOriOrderSum)
    RelativeLayout relOriOrderSum;
    @BindView(R.id.tvRefundOrderNo)
    TextView tvRefundOrderNo;
    @BindView(R.id.relOriOrderTime)
    RelativeLayout relOriOrderTime;
    @BindView(R.id.etRefundSum)
    EditText etRefundSum;
    @BindView(R.id.tvRefundSum)
    TextView tvRefundSum;
    @BindView(R.id.btnRefundOK)
    Button btnRefundOK;
    @BindView(R.id.llRefundSuccess)
    LinearLayout llRefundSuccess;
    @BindView(R.id.etOriRefundSum)
    EditText etOriRefundSum;
    @BindView(R.id.etOriRefundTime)
    EditText etOriRefundTime;

    private TradeItemV2.RetDataEntity.DealDetailsEntity refundDetail= null;
    private String  scanResult = "";
    private RefundViewBinder refundHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accbook_refund);
        // Binding comes after setContentView and before the helper is built, because the helper
        // calls receive the bound views.
        ButterKnife.bind(this);

        setTitle(R.string.account_book_title_refund);
        refundDetail = getIntent().getParcelableExtra("detail");
        // getStringExtra returns null when the extra is missing, so the empty-string default does
        // not survive onCreate.
        scanResult = getIntent().getStringExtra("scanResult");
        refundHelper = new RefundViewBinder(this);
        refundHelper.fillDetailFields(vwDividerLine,relOriOrderSum,tvRefundOrderNo,
                etOriRefundSum,refundDetail,scanResult,etOriRefundTime);
        refundHelper.setAmountFilter(etRefundSum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @OnClick({R.id.etRefundSum, R.id.tvRefundSum, R.id.btnRefundOK})
    public void onViewClicked(View view) {
        // Only the confirm button does anything. Clicks on the amount field and its label reach
        // this method but match no case.
        switch (view.getId()) {
            case R.id.btnRefundOK:
                refundHelper.showRefund(
                        getSupportFragmentManager(),refundDetail,scanResult);
                break;
        }
    }
}
