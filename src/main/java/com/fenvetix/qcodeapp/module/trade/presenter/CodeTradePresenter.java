/*
 * Runs a QR-code collection trade. loadStoreInfo reads the default store on a worker thread and
 * hands it to the main thread through WeakHandler, which then asks codePayTrade to create an order
 * and draws the returned code as a bitmap. Once a code arrives, poller drives two timers: its
 * second-timer tick polls for the outcome, checking a cached push message before querying the
 * server, and its first-timer tick ends the wait with a timeout dialog. storeInfo and tradeResult
 * are shared by every request, so order creation must succeed before refreshQrCode,
 * queryOrderStatus or any poll runs. The success paths stop poller, hand the result to tradeSaver
 * and close the activity.
 */
package com.fenvetix.qcodeapp.module.trade.presenter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.permission.PermissionUtil;
import com.fenvetix.foundation.util.DensityUtil;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.WeakHandler;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.dao.entity.Message;
import com.fenvetix.qcodeapp.module.trade.CountdownTimer;
import com.fenvetix.qcodeapp.module.trade.CountdownTimer.TimerListener;
import com.fenvetix.qcodeapp.module.trade.activity.ScanActivity;
import com.fenvetix.qcodeapp.module.trade.ui.TradeCountdownController;
import com.fenvetix.qcodeapp.module.trade.exception.TradeException;
import com.fenvetix.qcodeapp.module.trade.model.ILKLCodePayTrade;
import com.fenvetix.qcodeapp.module.trade.model.ILKLTradeListener;
import com.fenvetix.qcodeapp.module.trade.model.ILKLTransCodeResult;
import com.fenvetix.qcodeapp.module.trade.model.Imp.LKLCodePayFactory;
import com.fenvetix.qcodeapp.util.CheckUtil;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.DialogManager.AlertDialogClickListener;
import com.fenvetix.qcodeapp.util.LogUtils;
import com.fenvetix.qcodeapp.util.NumberUtil;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.ReCepCodeUtils;
import com.fenvetix.qcodeapp.util.cache.ACache;
import com.fenvetix.qcodeapp.widget.CommDialog;
import com.fenvetix.qcodeapp.widget.CommDialog.ButtonTypeEnum;

public class CodeTradePresenter implements WeakHandler.MessageCallback,TradeView {
    private final BaseActivity activity;
    /**
     * Stays null, like codePayTrade, when the factory throws in the constructor.
     */
    private CountdownTimer poller;
    private final TradeCountdownController tradeSaver;
    /**
     * Set only by createListener when the created order carries a code; every later query and
     * refresh reads its trade number from here.
     */
    private ILKLTransCodeResult tradeResult;
    private ImageView qrView;
    private String amount, remark;
    private final WeakHandler handler;
    private DefaultStoreInfo storeInfo;
    private ILKLCodePayTrade codePayTrade;
    private Bitmap qrBitmap;

    /**
     * Attached to poller only once an order reply arrives; the second tick checks the trade's
     * status and the first tick handles the timeout.
     */
    private final TimerListener timerListener = new TimerListener() {
        @Override
        public void onSecondTick() {
            Message message = null;
            LogUtils.d("send request for asking status!");
            String value = null;
            // The cached "message" entry is parsed as JSON; any read or parse failure sets value
            // to null, so the tick falls back to a server query.
            try {
                value = ACache.get(activity).getAsString(
                        "message");
                message = JSONObject.parseObject(value, Message.class);
            } catch (Exception e) {
                e.printStackTrace();
                value = null;
            }
            // A cached message ends the trade only if it matches this order: both trade numbers
            // are non-empty and equal, or both srefno values are non-empty and equal. Example:
            // order tradeNo "A1" with cached tradeNo "A1" finishes; cached tradeNo "B2" with an
            // empty SRefNo queries the server instead.
            if (value == null)
                queryOrder();
            else if (StringUtils.isNotEmpty(tradeResult.getTradeNo()) && StringUtils.isNotEmpty(message.getTradeNo()) && tradeResult.getTradeNo().equals(message.getTradeNo())
                    || StringUtils.isNotEmpty(tradeResult.getSrefno()) && StringUtils.isNotEmpty(message.getSRefNo()) && tradeResult.getSrefno().equals(message.getSRefNo())) {
                finishWithMessage(message);
            } else {
                queryOrder();
            }
        }

        @Override
        public void onFirstTick() {
            // Polling stops before the dialog, so no more status requests are sent while it waits
            // for confirmation.
            poller.stop();
            DialogManager.showKnowDialogNoClose(activity, activity.getResources().getString(R.string.code_tip_trade_timeout), activity.getResources().getString(R.string.common_confirm), timeoutDialogListener);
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
     * Confirming the timeout runs one last query with queryOrderListener, which closes the screen
     * whether it succeeds or fails.
     */
    private final AlertDialogClickListener timeoutDialogListener = new AlertDialogClickListener() {

        @Override
        public void clickCallBack(ButtonTypeEnum bte, CommDialog commDialog) {
            switch (bte) {
                case MIDDLE_BUTTON:
                    commDialog.dismissAllowingStateLoss();
                    // A missing lklOrderNo is sent as an empty string.
                    codePayTrade.QueryOrder(storeInfo.getShopNo(),
                            storeInfo.getTermNo(), tradeResult.getTradeNo(),
                            (StringUtils.isEmpty(tradeResult.getLklOrderNo()) ? "" : tradeResult.getLklOrderNo()), queryOrderListener);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Polling and the timeout timer start only when the result carries a code. tradeResult is
     * only replaced when a code is present.
     */
    private final ILKLTradeListener createListener = new ILKLTradeListener() {
        // poller gets its listener even when no code comes back, but in that case only the
        // progress dialog is closed.
        @Override
        public void onSuccess(ILKLTransCodeResult result) {
            poller.setListener(timerListener);
            if (result != null && StringUtils.isNotEmpty(result.getCode())) {
                tradeResult = result;
                showQrCode(qrView, result.getCode());
            } else {
                ProgressManager.closeProgressDialog();
                return;
            }
            LogUtils.d("生成订单成功...");
            // The pair passed here is 60000 ms and 10000 ms; both timers start right after, so
            // polling and the timeout run side by side.
            poller.setIntervals(60000L,
                    10000L);
            poller.startSecondTimer();
            poller.startFirstTimer();
            LogUtils.d("开启状态轮询和二维码定时刷新...");
        }

        @Override
        public void onFail(String memo, final String msg, int errorType) {
            // Any failure closes the progress dialog first; a network failure (errorType 1) then
            // only shows a toast, and no code is drawn.
            ProgressManager.closeProgressDialog();
            LogUtils.d("生成订单失败...");
            // 1 表示网络连接失败
            if (errorType == 1) {
                ToastUtil.showToast(activity, activity.getResources()
                        .getString(R.string.network_connection_fail));
                return;
            }
            // Other failures offer a choice: the left button closes the screen, and the right one
            // calls createOrder again with the same store, amount and remark.
            AlertDialogClickListener listener = new AlertDialogClickListener() {
                @Override
                public void clickCallBack(ButtonTypeEnum btEnum,
                                          CommDialog commDialog) {
                    super.clickCallBack(btEnum, commDialog);
                    switch (btEnum) {
                        case LEFT_BUTTON:
                            commDialog.dismissAllowingStateLoss();
                            activity.finish();
                            break;
                        case RIGHT_BUTTON:
                            commDialog.dismissAllowingStateLoss();
                            createOrder();
                            break;
                        default:
                            break;
                    }
                }
            };
            DialogManager.showDialogNoCache(
                    activity,
                    activity.getResources().getString(R.string.common_tip),
                    msg,
                    activity.getResources().getString(
                            R.string.common_cancel), activity.getResources()
                            .getString(R.string.trade_generate_new), listener);
        }
    };

    /**
     * Creates the handler and tradeSaver before the factory call, so they exist even if creating
     * codePayTrade fails and only a toast is shown.
     */
    private CodeTradePresenter(BaseActivity activity) {
        this.activity = activity;
        handler = new WeakHandler(this);
        tradeSaver = new TradeCountdownController(
                activity, 2);
        try {
            codePayTrade = LKLCodePayFactory.GetCodePayTradeInstance();
            poller = new CountdownTimer();
        } catch (TradeException e) {
            e.printStackTrace();
            ToastUtil.showToast(activity, e.INTERFACE_CREATE_FAIL);
        }
    }

    /**
     * amount is the string later converted by NumberUtil for the order request; qrImageView
     * receives every generated code.
     */
    public CodeTradePresenter(BaseActivity activity, String amount, String remark, ImageView qrImageView) {
        this(activity);
        this.amount = amount;
        this.remark = remark;
        this.qrView = qrImageView;
    }

    @Override
    public void showLoading(BaseActivity activity) {
        ProgressManager.showProgressDialog(activity);
    }

    /**
     * Needs storeInfo already set by handleMessage; the empty-string arguments are sent blank in
     * every order request, and replies go to createListener.
     */
    private void createOrder() {
        codePayTrade.QRCreateOrder(storeInfo.getShopNo(),
                storeInfo.getTermNo(), storeInfo.getName(), "",
                NumberUtil.translAmountStr212Str(amount), "", "", remark,
                "", createListener);
    }

    @Override
    public void loadStoreInfo() {
        // The store lookup runs off the main thread; the result is posted with code 4095 so
        // handleMessage continues on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DefaultStoreInfo defaultStoreInfo = DaoManager.getDefaultStoreDao(activity).getDefaultStoreInfo(activity);
                // 门店信息加载完成后交给主线程创建订单
                android.os.Message message = handler.obtainMessage(4095, defaultStoreInfo);
                message.sendToTarget();
            }
        }).start();
    }

    @Override
    public void handleMessage(android.os.Message message) {
        // The message code is not checked: any delivered message is taken as the store-info reply
        // and starts a new order.
        storeInfo = (DefaultStoreInfo) message.obj;
        createOrder();
    }

    private void showQrCode(ImageView imageView, String qrCode) {
        // Renders the code into a 180 dp square converted to pixels, keeps the bitmap so release
        // can recycle it, and closes the progress dialog opened by showLoading.
        qrBitmap = ReCepCodeUtils.createIconWithoutIcon(qrCode, DensityUtil.dip2px(activity, 180),
                DensityUtil.dip2px(activity, 180));
        imageView.setImageBitmap(qrBitmap);
        ProgressManager.closeProgressDialog();
    }

    /*
     * 停止定时轮询,保存交易结果并关闭页面
     */
    private void finishWithResult(ILKLTransCodeResult result) {
        poller.stop();
        tradeSaver.showSuccess(result);
        activity.finish();
    }

    /**
     * Same ending as finishWithResult, but tradeSaver is filled from the cached push message
     * instead of a server reply.
     */
    private void finishWithMessage(Message message) {
        poller.stop();
        tradeSaver.showSuccessFromMessage(message);
        activity.finish();
    }


    /**
     * Receives replies to the timer's polling queries; a success ends the trade, and a failure is
     * filtered by handleQueryFailure.
     */
    private final ILKLTradeListener statusPollListener = new ILKLTradeListener() {
        @Override
        public void onSuccess(ILKLTransCodeResult result) {
            LogUtils.d("状态轮询,当前轮询状态成功");
            finishWithResult(result);
        }

        @Override
        public void onFail(String memo, String err, int errorType) {
            LogUtils.d("状态轮询,当前轮询状态失败");
            handleQueryFailure(memo, err);
        }
    };

    private void handleQueryFailure(String memo, String err) {
        try {
            // Only the five listed memo codes with a non-empty err stop polling and show the exit
            // dialog; any other failure is ignored, and the next tick queries again.
            if (!memo.equals("PT1007") && !memo.equals("PT1008") && !memo.equals("PT10FF")
                    && !memo.equals("PT1006") && !memo.equals("PT1005"))
                return;
            if (!StringUtils.isNotEmpty(err)) return;
            DialogManager.showKnowDialogNoClose(activity, activity.getResources().getString(R.string.common_tip), err, activity.getResources().getString(R.string.common_confirm), exitDialogListener);
            poller.stop();
        } catch (Exception e) {
            // An exception here, such as from a null memo, is only logged, so polling carries on.
            LogUtils.i("ask status err!");
        }
    }

    @Override
    public void refreshQrCode() {
        // Asks for a new code for the current trade number; refreshListener redraws it, so
        // tradeResult must already be set.
        codePayTrade.QRRefreshOrder(storeInfo.getShopNo(),
                storeInfo.getTermNo(), tradeResult.getTradeNo(),
                refreshListener);
    }

    @Override
    public void checkCameraPermission(int requestCode) {
        // Polling stops in both branches, including when permission is only being requested.
        poller.stop();
        if (PermissionUtil.hasPermission(activity, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(activity, ScanActivity.class);
            // The "sum" extra of this activity's launching intent is passed on unchanged to the
            // scan screen.
            intent.putExtra("sum", activity.getIntent().getStringExtra("sum"));
            activity.startActivity(intent);
            activity.finish();
        } else {
            // The result arrives through onPermissionResult, which only acts on request code 1.
            PermissionUtil.requestPermissions(activity,
                    activity.getResources().getString(
                            R.string.permission_notice_camera),
                    requestCode,
                    new String[]{Manifest.permission.CAMERA});
        }
    }

    @Override
    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // A missing or denied first result goes to CheckUtil with the camera-denied text;
                // a grant opens the scan screen the same way checkCameraPermission does.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    String rational = activity.getResources().getString(R.string.trade_camera_deny);
                    CheckUtil.getInstance().checkUserBanPermission(activity, Manifest.permission.CAMERA, rational);
                } else {
                    Intent intent = new Intent(activity, ScanActivity.class);
                    intent.putExtra("sum", activity.getIntent().getStringExtra("sum"));
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
        }
    }

    /**
     * Polling variant: it sends the same request as queryOrderStatus, but failures go through
     * handleQueryFailure instead of showing toasts.
     */
    private void queryOrder(){
        codePayTrade.QueryOrder(storeInfo.getShopNo(), storeInfo.getTermNo(),
                tradeResult.getTradeNo(), (StringUtils.isEmpty(tradeResult.getLklOrderNo()) ? "" : tradeResult.getLklOrderNo()), statusPollListener);
    }

    @Override
    public void queryOrderStatus() {
        // Caller-triggered status query; replies go to statusListener, which toasts most failures.
        codePayTrade.QueryOrder(storeInfo.getShopNo(), storeInfo.getTermNo(),
                tradeResult.getTradeNo(), (StringUtils.isEmpty(tradeResult.getLklOrderNo()) ? "" : tradeResult.getLklOrderNo()), statusListener);
    }

    private final ILKLTradeListener statusListener = new ILKLTradeListener() {
        @Override
        public void onSuccess(ILKLTransCodeResult result) {
            finishWithResult(result);
        }

        @Override
        public void onFail(String memo, String err, int errorType) {
            try {
                // Failures with an empty err are ignored. PT10FF stops polling and shows the exit
                // dialog, and network failures (errorType 1) show the network toast. Any other
                // code shows err itself and leaves polling running.
                if (StringUtils.isNotEmpty(err)) {
                    if (memo.equals("PT10FF")) {
                        poller.stop();
                        DialogManager.showKnowDialogNoClose(activity, activity.getResources().getString(R.string.common_tip), err, activity.getResources().getString(R.string.common_confirm), exitDialogListener);
                    } else {
                        if (errorType == 1) {
                            ToastUtil.showToast(activity, activity.getResources().getString(R.string.network_connection_fail));
                            return;
                        }
                        ToastUtil.showToast(activity, err);
                    }
                }
            } catch (Exception e) {
            }
        }
    };


    private final ILKLTradeListener queryOrderListener = new ILKLTradeListener() {
        @Override
        public void onSuccess(ILKLTransCodeResult result) {
            finishWithResult(result);
        }

        @Override
        public void onFail(String memo, String err, int errorType) {
            // A failed final query after the timeout still closes the screen, with no result
            // saved.
            poller.stop();
            activity.finish();
        }
    };

    private final ILKLTradeListener refreshListener = new ILKLTradeListener() {
        @Override
        public void onSuccess(ILKLTransCodeResult result) {
            LogUtils.d("刷新二维码成功!");
            // A reply without a code leaves the current image in place.
            if (result != null && StringUtils.isNotEmpty(result.getCode())) {
                showQrCode(qrView, result.getCode());
            }
        }

        @Override
        public void onFail(String memo, String err, int errorType) {
            LogUtils.d("刷新二维码失败!");
            // Network failures only show a toast; PT1005 stops polling, and other failures change
            // nothing.
            if (errorType == 1) {
                ToastUtil.showToast(activity, activity.getResources()
                        .getString(R.string.network_connection_fail));
                return;
            }
            if ("PT1005".equals(memo)) {
                poller.stop();
            }
        }
    };

    @Override
    public void release() {
        // Stops the timers, frees the last QR bitmap and closes the activity.
        poller.stop();
        if (qrBitmap != null) qrBitmap.recycle();
        if(activity != null)activity.finish();
    }
}
