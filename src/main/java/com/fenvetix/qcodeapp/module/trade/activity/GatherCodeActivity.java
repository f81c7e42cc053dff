/*
 * Shows the amount to collect for a QR-code payment and runs a CodeTradePresenter through the
 * collection. onCreate first reads the extras through onCancel, then builds the presenter from the
 * amount, the remark and the frmScan image view, shows loading and loads store info. The three
 * clickable views either refresh the code, request camera permission through the presenter, or
 * finish by querying the order status. Permission results go to the presenter, which is released
 * on back navigation and again on destroy.
 */
package com.fenvetix.qcodeapp.module.trade.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.trade.presenter.CodeTradePresenter;
import com.fenvetix.qcodeapp.module.trade.presenter.TradeView;
import com.fenvetix.qcodeapp.module.trade.ui.TradeCallback;

public class GatherCodeActivity extends BaseActivity implements TradeCallback {
    @BindView(R.id.tvGatherAmount)
    TextView tvGatherAmount;
    @BindView(R.id.tvGatherRefresh)
    TextView tvGatherRefresh;
    @BindView(R.id.frm_scan)
    ImageView frmScan;
    @BindView(R.id.btnSwitchScan)
    TextView btnSwitchScan;
    @BindView(R.id.btnFinishGather)
    Button btnFinishGather;
    private String amount;
    private String remark;
    private TradeView presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gather_qcode_enter);
        // Must run before the presenter is built, because it fills amount and remark, which the
        // constructor receives.
        onCancel();
        presenter = new CodeTradePresenter(this, amount, remark, frmScan);
        // Uses presenter, so it can only come after the constructor call above.
        onRetry();
        presenter.loadStoreInfo();
    }

    @Override
    public void onCancel() {
        setTitle(R.string.trade_enter_title);
        amount = getIntent()
                .getStringExtra("sum");
        remark = getIntent()
                .getStringExtra("remark");
        // amount is the raw "sum" extra; if that extra is absent, concat throws a
        // NullPointerException here.
        String str = amount.concat(getResources().getString(R.string.common_sum));
        tvGatherAmount.setText(str);
    }

    @Override
    public void onRetry() {
        presenter.showLoading(this);
    }

    @OnClick({R.id.tvGatherRefresh, R.id.btnSwitchScan, R.id.btnFinishGather})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvGatherRefresh:
                // Any exception from the refresh is printed and swallowed, so the screen stays
                // open.
                try {
                    presenter.refreshQrCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnSwitchScan:
                presenter.checkCameraPermission(1);
                break;
            case R.id.btnFinishGather:
                // parseDouble throws NumberFormatException on a non-numeric sum. "0.00" gives 0.0,
                // so the screen just closes; "12.50" is nonzero, so the order status is queried
                // instead.
                double dSum = Double.parseDouble(amount);
                if (dSum != 0) {
                    presenter.queryOrderStatus();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void handleNavigationClick(int position) {
        if (position == 0) {
            // Only position 0 releases the presenter; any other position does nothing here.
            presenter.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
