/*
 * Declares the trade-screen events that ConsumePresenter handles: finishing, destruction, back
 * navigation and permission results.
 */
package com.fenvetix.qcodeapp.module.trade.presenter;

/**
 * 交易界面的一些事件
 */

interface TradeCallback {
    void finishTrade();
    void onDestroy();
    void onBack();
    void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
