/*
 * Collects a payment by scanning a customer's code with a camera fragment, for an amount passed in
 * the "sum" extra. onCreate sets the title and parses the amount, builds a ConsumePresenter, shows
 * the amount, then adds the capture fragment and attaches its callbacks. Decode results,
 * permission results, back navigation and destroy are all forwarded to the presenter. A camera
 * denial opens a dialog whose middle button closes the screen, and the switch button hands the
 * same amount to GatherCodeActivity.
 */
package com.fenvetix.qcodeapp.module.trade.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.trade.presenter.ConsumePresenter;
import com.fenvetix.qcodeapp.module.trade.ui.TradePageView;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.LogUtils;
import com.fenvetix.qcodeapp.widget.CommDialog;

/**
 * Description ：收款二维码扫码界面
 */
public class ScanActivity extends BaseActivity implements TradePageView {

    @BindView(R.id.tvPaySum)
    TextView tvPaySum;
    private ConsumePresenter presenter;
    private lib_zxing.activity.CaptureFragment scanFragment;

    /**
     * Decoded text is passed to presenter.onError, and a failed decode calls presenter.onDone; the
     * presenter handles what follows.
     */
    private final lib_zxing.activity.CodeUtils.AnalyzeCallback scanCallback = new lib_zxing.activity.CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap b, String result) {
            presenter.onError(result);
        }

        @Override
        public void onAnalyzeFailed() {
            presenter.onDone();
        }
    };
    private final lib_zxing.activity.CaptureFragment.PermissionDeniedListener cameraDeniedCallback = new lib_zxing.activity.CaptureFragment.PermissionDeniedListener() {
        @Override
        public void onCameraDenied() {
            // Uses permissionDialogListener, which is declared below; the listener field already
            // exists by the time a denial can arrive after onCreate.
            DialogManager.showKnowDialog(ScanActivity.this, getResources().getString(R.string.trade_camera_deny), getResources().getString(R.string.trade_camera_deny_tip), permissionDialogListener);
        }
    };
    private final DialogManager.AlertDialogClickListener permissionDialogListener = new DialogManager.AlertDialogClickListener() {
        @Override
        public void clickCallBack(CommDialog.ButtonTypeEnum buttonTypeEnum, CommDialog alertDialog) {
            super.clickCallBack(buttonTypeEnum, alertDialog);
            // Only the middle button dismisses the dialog and closes the screen; other buttons get
            // only the base handling.
            if (buttonTypeEnum == CommDialog.ButtonTypeEnum.MIDDLE_BUTTON) {
                alertDialog.dismissAllowingStateLoss();
                ScanActivity.this.finish();
            }
        }
    };
    private double amount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gather_code_bak);
        initTitle();
        // parseDouble throws if the "sum" extra is missing or not numeric, before the presenter
        // exists.
        amount = Double.parseDouble(getIntent().getStringExtra("sum"));
        presenter = new ConsumePresenter(this, amount);
        refreshView();
        // showError must come before hideError: it creates scanFragment, which hideError
        // dereferences.
        showError();
        hideError();
    }

    @Override
    public void initTitle() {
        setTitle(getResources().getString(R.string.trade_code_scan));
        getToolbar().showTitle();
    }

    @Override
    public void refreshView() {
        // amount is a double, so a sum of 100 shows as "100.0" and 12.5 as "12.5" before the
        // suffix.
        String s = amount + getResources().getString(R.string.common_sum);
        tvPaySum.setText(s);
    }

    @Override
    public void showError() {
        scanFragment = new lib_zxing.activity.CaptureFragment();
        lib_zxing.activity.CodeUtils.setFragmentArgs(scanFragment, R.layout.activity_scan_camera);
        // Replaces whatever is in frm_scan; the analyze callback is attached right after the
        // commit is queued.
        getSupportFragmentManager().beginTransaction().replace(R.id.frm_scan, scanFragment).commit();
        scanFragment.setAnalyzeCallback(scanCallback);
        LogUtils.d("初始化摄像头");
    }

    @Override
    public void hideError() {
        scanFragment.setPermissionDeniedListener(cameraDeniedCallback);
        LogUtils.d("设置摄像头权限被禁止后的回调");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void handleNavigationClick(int position) {
        if (position == 0) {
            // Only position 0 is passed to the presenter as a back action.
            presenter.onBack();
        }
    }

    @OnClick(R.id.btnSwitchScan)
    public void onViewClicked() {
        // finishTrade runs before the switch. The double is sent back as text, so 12.5 becomes
        // "12.5", which GatherCodeActivity parses again; no remark extra is sent.
        presenter.finishTrade();
        Intent intent = new Intent(this, GatherCodeActivity.class);
        intent.putExtra("sum", "" + amount);
        startActivity(intent);
        finish();
    }
}
