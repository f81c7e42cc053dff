/*
 * Controls the trade waiting screen. It styles the toolbar by page type, opens the success screen
 * from either a trade result or a pushed message, and runs a 60-second countdown dialog. The
 * countdown ticks once per second on a java.util.Timer and posts each tick to the UI thread to
 * decrement and show the count. When the count drops below zero it cancels the timer, dismisses
 * the dialog, shows a timeout notice and stops the optional CountdownTimer flow controller. The
 * notice's buttons either finish the activity or restart that controller's second timer and close
 * the countdown dialog.
 */
package com.fenvetix.qcodeapp.module.trade.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.dao.entity.Message;
import com.fenvetix.qcodeapp.module.home.fragment.HomePageFragment;
import com.fenvetix.qcodeapp.module.trade.CountdownTimer;
import com.fenvetix.qcodeapp.module.trade.TradeClickHandler;
import com.fenvetix.qcodeapp.module.trade.activity.GatherSuccessActivity;
import com.fenvetix.qcodeapp.module.trade.bean.SuccessBean;
import com.fenvetix.qcodeapp.module.trade.model.ILKLTransCodeResult;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.MyObserverManager;
import com.fenvetix.qcodeapp.util.NumberUtil;
import com.fenvetix.qcodeapp.widget.CommDialog;
import com.fenvetix.qcodeapp.widget.SetViewDialog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TradeCountdownController extends TradeClickHandler {

    private final FragmentActivity activity;
    // 倒计时
    private int countdownSeconds = 60;
    private TextView countdownText;
    private SetViewDialog countdownDialog;
    /**
     * Shared by every countdown task; after a timeout it is cancelled and set to null, so
     * getTimer() returns null from then on.
     */
    private Timer timer = new Timer();
    private TimerTask countdownTask;
    /**
     * Optional and set only by the three-argument constructor; each use of it is guarded by a null
     * check.
     */
    private CountdownTimer tradeFlowController;

    /**
     * 构造函数
     *
     * @param activity the activity
     * @param type     the type
     */
    public TradeCountdownController(BaseActivity activity, int type) {
        this.activity = activity;


        activity.getToolbar().showNavigation();
        // Type 2 gets the main-colour toolbar with a white title and its own navigation icon;
        // every other type keeps the default colours and uses a different icon.
        if (type == 2) {
            activity.setToolbarBackgroundColor(ContextCompat.getColor(activity, R.color.main_color));
            activity.getToolbar().setTitleTextColor(ContextCompat.getColor(activity, com.fenvetix.koalaui.R.color.white));

            Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.icon_left_nav);
            activity.getToolbar().setNavigationIcon(drawable);
        } else {
            Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.activity_left_icon);
            activity.getToolbar().setNavigationIcon(drawable);
        }
    }

    public TradeCountdownController(BaseActivity activity, int type, CountdownTimer tradeFlowController) {
        this(activity, type);
        this.tradeFlowController = tradeFlowController;
    }
    /**
     * Show success.
     *
     * @param data the data
     */
    public void showSuccess(ILKLTransCodeResult data) {
        // 展示成功
        SuccessBean success = new SuccessBean();
        success.setOrderNo(data.getWeOrderNo());
        success.setAmount(NumberUtil.transl2Str2Amount(data.getAmount()));
        success.setChannel(data.getPayMode());
        success.setDate(data.getTradeTime());
        success.setTime(data.getTradeTime());
        success.setAmount(data.getAmount());
        // The remark comes from the "remark" extra of the Intent that started this activity, the
        // same key the amount-entry controller fills.
        success.setRemark(activity.getIntent().getStringExtra("remark"));
        Intent intent = new Intent(activity, GatherSuccessActivity.class);
        intent.putExtra("successResult", success);
        activity.startActivity(intent);

        // After launching the success screen, notifies observers registered under
        // HomePageFragment's simple class name with refresh=refresh.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("refresh", "refresh");
        MyObserverManager.getInstance().doCallBack(HomePageFragment.class.getSimpleName(), paramsMap);
    }

    /**
     * Show success from message.
     *
     * @param data the data
     */
    public void showSuccessFromMessage(Message data) {
        // 展示成功
        SuccessBean success = new SuccessBean();
        // Same flow as showSuccess, but fed from a pushed Message, and its amount is taken
        // unformatted.
        success.setOrderNo(data.getTradeNo());
        success.setAmount(data.getTradeAmount());
        success.setChannel(data.getTradeTypeName());
        success.setDate(data.getTradeTime());
        success.setTime(data.getTradeTime());
        success.setRemark(activity.getIntent().getStringExtra("remark"));

        Intent intent = new Intent(activity, GatherSuccessActivity.class);
        intent.putExtra("successResult", success);
        activity.startActivity(intent);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("refresh", "refresh");
        MyObserverManager.getInstance().doCallBack(HomePageFragment.class.getSimpleName(), paramsMap);

    }

    /**
     * Show countdown dialog.
     *
     * @param manager the manager
     */
    public void showCountdownDialog(FragmentManager manager) {
        // Guarded by the null check, so the dialog and countdown start only once per controller.
        // dismissCountdownDialog does not clear the field, so a later call after dismissal shows
        // nothing.
        if (countdownDialog == null) {
            countdownDialog = new SetViewDialog(manager, R.layout.widget_dialog_trade_count);
            countdownDialog.show();
            countdownDialog.setViewLsn(countdownViewCtrl);
            countdownDialog.setCancelable(false);
            startCountdown();
        }
    }

    /**
     * Dismiss countdown dialog.
     */
    public void dismissCountdownDialog() {
        if (countdownDialog != null) {
            countdownDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The Countdown view ctrl.
     */
    private final SetViewDialog.ViewCtrl countdownViewCtrl = new SetViewDialog.ViewCtrl() {
        @Override
        public void findView(View rootView) {
            countdownText = (TextView) rootView
                    .findViewById(R.id.tvNumTextView);
        }
    };
    /**
     * Dialog Click 事件
     */
    private final DialogManager.AlertDialogClickListener dialogClickListener = new DialogManager.AlertDialogClickListener() {

        @Override
        public void clickCallBack(CommDialog.ButtonTypeEnum bte, CommDialog dialog) {
            // Left button closes the notice and finishes the activity. Right button restarts the
            // flow controller's second timer and closes both the notice and the countdown dialog.
            // Middle button closes the notice and finishes the activity.
            if (bte == CommDialog.ButtonTypeEnum.LEFT_BUTTON) {
                // 点击左按钮事件
                dialog.dismissAllowingStateLoss();
                if (activity != null) {
                    activity.finish();
                }
            } else if (bte == CommDialog.ButtonTypeEnum.RIGHT_BUTTON) {
                // 点击右按钮事件
                if (tradeFlowController != null) {
                    tradeFlowController.startSecondTimer();
                }
                dialog.dismissAllowingStateLoss();
                dismissCountdownDialog();
            } else if (bte == CommDialog.ButtonTypeEnum.MIDDLE_BUTTON) {
                // 点击中按钮事件
                dialog.dismissAllowingStateLoss();
                activity.finish();
            }
        }
    };

    /**
     * 计时器
     */
    private void startCountdown() {
        // Cancels any earlier task first so that only one task decrements the counter.
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask = createCountdownTask();
        // First tick after 1000 ms, then every 1000 ms. Starting at 60 the display shows 59 down
        // to 0 over 60 ticks; the 61st tick shows -1 and triggers the timeout, about 61 seconds
        // after start.
        timer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * Redraws the current count for any message whose what is positive; it does not change
     * countdownSeconds.
     */
    @Override
    public void handleMessage(android.os.Message msg) {
        if (msg.what > 0) {
            if (countdownText != null) {
                countdownText.setText(String.valueOf(countdownSeconds));
            }
        }
    }

    private TimerTask createCountdownTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the decrement and the view update
                // are posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdownSeconds--;
                        countdownText.setText(String.valueOf(countdownSeconds));
                        if (countdownSeconds < 0) {
                            timer.cancel();
                            timer = null;
                            // Resets the count so that a later countdown would start from 60
                            // again.
                            countdownSeconds = 60;

                            if (countdownDialog != null) {
                                countdownDialog.dismissAllowingStateLoss();
                            }
                            // The timeout notice cannot be closed by the user except through its
                            // buttons, which dialogClickListener handles.
                            DialogManager.showKnowDialogNoClose(activity, activity.getResources().getString(R.string.code_tip_trade_timeout), activity.getResources().getString(R.string.common_confirm), dialogClickListener);

                            if (tradeFlowController != null) {
                                tradeFlowController.stop();
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Gets timer.
     *
     * @return the timer
     */
    public Timer getTimer() {
        return timer;
    }
}
