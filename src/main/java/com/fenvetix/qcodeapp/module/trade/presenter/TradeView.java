/*
 * Lists what CodeTradePresenter offers its screen: showing progress, loading store info to start
 * an order, refreshing the QR code, querying status, camera permission, and release.
 */
package com.fenvetix.qcodeapp.module.trade.presenter;

import android.support.annotation.NonNull;

import com.fenvetix.qcodeapp.common.BaseActivity;

public interface TradeView {
    void showLoading(BaseActivity activity);
    void loadStoreInfo();
    void refreshQrCode();
    void queryOrderStatus();
    void checkCameraPermission(int requestCode);
    void release();
    void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

}
