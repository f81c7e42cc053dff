/*
 * Runs a merchant-scan consume trade. onError, reached through TradeResultListener, shows the
 * countdown dialog and sends Consume with the received string, the default store and the amount.
 * The reply either finishes at once or starts poller's second timer, whose ticks match a cached
 * push message against tradeResult or query the server through statusListener. Success goes
 * through tradeSaver and finishTrade, which stops polling, dismisses the countdown dialog and
 * closes the activity; onDone, onBack and onDestroy cover timeout, back navigation and teardown.
 */
package com.fenvetix.qcodeapp.module.trade.presenter;

import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.AppApplication;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.dao.entity.Message;
import com.fenvetix.qcodeapp.module.trade.CountdownTimer;
import com.fenvetix.qcodeapp.module.trade.CountdownTimer.TimerListener;
import com.fenvetix.qcodeapp.module.trade.TradeResultListener;
import com.fenvetix.qcodeapp.module.trade.ui.TradeCountdownController;
import com.fenvetix.qcodeapp.module.trade.exception.TradeException;
import com.fenvetix.qcodeapp.module.trade.model.ILKLCodePayTrade;
import com.fenvetix.qcodeapp.module.trade.model.ILKLTradeListener;
import com.fenvetix.qcodeapp.module.trade.model.ILKLTransCodeResult;
import com.fenvetix.qcodeapp.module.trade.model.Imp.LKLCodePayFactory;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.DialogManager.AlertDialogClickListener;
import com.fenvetix.qcodeapp.util.LogUtils;
import com.fenvetix.qcodeapp.util.NumberUtil;
import com.fenvetix.qcodeapp.util.cache.ACache;
import com.fenvetix.qcodeapp.widget.CommDialog;
import com.fenvetix.qcodeapp.widget.CommDialog.ButtonTypeEnum;

public class ConsumePresenter implements TradeResultListener, TradeCallback {
    private BaseActivity activity;
    private CountdownTimer poller;
    private double amount;
    private TradeCountdownController tradeSaver;
    private ILKLTransCodeResult tradeResult;
    private DefaultStoreInfo storeInfo;
    private ILKLCodePayTrade codePayTrade;

    /**
     * tradeResult is replaced on every successful reply, before any polling reads it.
     */
    private final ILKLTradeListener consumeListener = new ILKLTradeListener() {
        @Override
        public void onSuccess(ILKLTransCodeResult result) {
            LogUtils.d("主扫回调成功!");
            tradeResult = result;
            // A needQuery of "0" means the reply is final; an empty needQuery or any other value,
            // such as "1", starts status polling.
            if (StringUtils.isEmpty(tradeResult.getNeedQuery()) ||
                    !tradeResult.getNeedQuery().equals("0")) {// 需要状态轮询
                poller.startSecondTimer();
            } else {//不需要进行状态轮询
                tradeSaver.showSuccess(result);
                finishTrade();
            }
        }

        @Override
        public void onFail(String memo, String err, int errorType) {
            LogUtils.d("主扫回调失败!");
            // Polling stops on any failure; errorType 2 shows the exit dialog, errorType 1 shows a
            // network toast, and other types show nothing.
            poller.stop();
            if (errorType == 2) {
                DialogManager.showKnowDialogNoClose(activity, AppApplication.getInstance().getResources()
                        .getString(R.string.common_tip), err, AppApplication.getInstance().getResources()
                        .getString(R.string.common_confirm), exitDialogListener);
                return;
            }
            // 1 表示网络连接失败
            if (errorType == 1) {
                ToastUtil.showToast(activity, AppApplication.getInstance().getResources()
                        .getString(R.string.network_connection_fail));
                return;
            }
        }
    };

    private final AlertDialogClickListener exitDialogListener = new AlertDialogClickListener() {

        @Override
        public void clickCallBack(ButtonTypeEnum bte, CommDialog commDialog) {
            super.clickCallBack(bte, commDialog);
            switch (bte) {
                case MIDDLE_BUTTON:
                    commDialog.dismissAllowingStateLoss();
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the timer's status queries; a success saves the result and finishes.
     */
    private final ILKLTradeListener statusListener = new ILKLTradeListener() {
        @Override
        public void onSuccess(ILKLTransCodeResult result) {
            LogUtils.d("状态查询成功,跳转到详情,停止轮询");
            tradeSaver.showSuccess(result);
            finishTrade();
        }

        @Override
        public void onFail(String memo, String err, int errorType) {
            LogUtils.d("状态查询失败!");
            // Failures with an empty err are ignored, and only PT10FF stops polling; network and
            // other failures let the next tick retry, with just a toast for errorType 1.
            if (!StringUtils.isNotEmpty(err)) return;
            if ("PT10FF".equals(memo)) {
                poller.stop();
                DialogManager.showKnowDialogNoClose(activity, activity.getResources().getString(R.string.common_tip), err, activity.getResources().getString(R.string.common_confirm), exitDialogListener);
            } else {
                if (errorType == 1) {
                    ToastUtil.showToast(activity, activity.getResources()
                            .getString(R.string.network_connection_fail));
                    return;
                }
            }
        }
    };

    /**
     * storeInfo is read synchronously on the calling thread. If the factory throws, activity,
     * poller and tradeSaver all stay null, since activity is assigned last in the try.
     */
    private ConsumePresenter(BaseActivity activity) {
        try {
            codePayTrade = LKLCodePayFactory
                    .GetCodePayTradeInstance();
            storeInfo = DaoManager.getDefaultStoreDao(activity).getDefaultStoreInfo(activity);
            poller = new CountdownTimer();
            tradeSaver = new TradeCountdownController(activity, 1, poller);
            this.activity = activity;
        } catch (TradeException e) {
            e.printStackTrace();
            ToastUtil.showToast(activity, e.INTERFACE_CREATE_FAIL);
        }
    }

    public ConsumePresenter(BaseActivity activity,double amount) {
        this(activity);
        this.amount = amount;
        // Without a poller the constructor stops here, leaving no tick listener and no intervals.
        if (poller == null) return;
        TimerListener listener = new TimerListener() {

            @Override
            public void onSecondTick() {
                Message message = null;
                LogUtils.d("状态轮询进行中");
                String value = null;
                // Reads and parses the cached "message" entry; a failure sets value to null, so
                // the tick queries the server.
                try {
                    value = ACache.get(activity).getAsString(
                            "message");
                    LogUtils.d("缓存中获取数据");
                    message = JSONObject.parseObject(value, Message.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    value = null;
                }
                // lklOrderNo is sent as returned, without turning null into an empty string. A
                // cached message finishes the trade only when its trade number or SRefNo is
                // non-empty and equals the current result's.
                if (value == null)
                    codePayTrade.QueryOrder(
                            storeInfo.getShopNo(),
                            storeInfo.getTermNo(),
                            tradeResult.getTradeNo(),
                            tradeResult.getLklOrderNo(),
                            statusListener);
                else if (StringUtils.isNotEmpty(tradeResult.getTradeNo()) && StringUtils.isNotEmpty(message.getTradeNo()) && tradeResult.getTradeNo().equals(message.getTradeNo())
                        || StringUtils.isNotEmpty(tradeResult.getSrefno()) && StringUtils.isNotEmpty(message.getSRefNo()) && tradeResult.getSrefno().equals(message.getSRefNo())) {
                    tradeSaver.showSuccessFromMessage(message);
                    finishTrade();
                    LogUtils.d("跳转到交易详情页面,停止轮询");
                } else {
                    codePayTrade.QueryOrder(
                            storeInfo.getShopNo(),
                            storeInfo.getTermNo(),
                            tradeResult.getTradeNo(),
                            tradeResult.getLklOrderNo(),
                            statusListener);

                }
            }

            // Left empty: the timeout text is shown by onDone instead, and this class only starts
            // the second timer.
            @Override
            public void onFirstTick() {
            }
        };
        // Same 60000 ms and 10000 ms pair as the QR flow; the listener is set here, before
        // consumeListener can start the second timer.
        poller.setIntervals(60000L,
                10000L);
        poller.setListener(listener);
    }

    @Override
    public void onError(String error) {
        // The countdown dialog is shown before the request so it covers the whole wait. The
        // received string is sent as the third Consume argument, and amount is turned into text
        // (12.5 becomes "12.5") before NumberUtil converts it.
        tradeSaver.showCountdownDialog(activity.getSupportFragmentManager());
        codePayTrade.Consume(storeInfo.getShopNo(),
                storeInfo.getTermNo(), error,
                storeInfo.getName(),
                NumberUtil.translAmountStr212Str(amount + ""), "",
                consumeListener);
    }

    @Override
    public void onDone() {
        // Confirming the timeout dialog closes the activity through exitDialogListener.
        DialogManager.showKnowDialog(activity,activity.getResources().getString(R.string.code_tip_trade_timeout),activity.getResources()
                .getString(R.string.common_confirm),exitDialogListener);
    }

    /**
     * Shared exit for success, back navigation and the consume and status outcomes.
     */
    @Override
    public void finishTrade() {
        poller.stop();
        tradeSaver.dismissCountdownDialog();
        activity.finish();
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only request code 1 is handled; a missing or denied first result closes the
                // screen.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // A null tradeSaver means construction failed and there is nothing to cancel; otherwise
        // both the countdown timer and poller are stopped.
        if (tradeSaver == null) return;
        if (tradeSaver.getTimer() != null) tradeSaver.getTimer().cancel();
        poller.stop();
    }

    /**
     * Back navigation ends the trade the same way a success does, stopping polling first.
     */
    @Override
    public void onBack() {
        finishTrade();
    }


}
