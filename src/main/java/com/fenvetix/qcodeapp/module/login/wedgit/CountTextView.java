/*
 * A text view that works as a 60-second resend countdown. toggleCount either starts it, disabling
 * the view and showing the seconds left on each tick, or stops it early. When the countdown ends,
 * on its own or by being stopped, the view is enabled again and shows the resend prompt. The
 * running flag inside the timer, not CountDownTimer itself, decides which way toggleCount goes.
 */
package com.fenvetix.qcodeapp.module.login.wedgit;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.fenvetix.platform.R;

/**
 * 带倒计时功能的TextView
 */
public class CountTextView extends AppCompatTextView {

    private CountTimer timer; // 倒计时定时器
    private Context context;

    public CountTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public CountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 开启或停止倒计时
     */
    public void toggleCount(){
        if(timer == null){
            // Runs 60000 ms in total with a 1000 ms tick. The timer is created lazily and created
            // again after stopCount discards it, while a timer that finished on its own is
            // restarted as it is.
            timer = new CountTimer(60000 , 1000);
        }
        if(timer.isRunning()) {
            stopCount();
        } else {
            start();
        }
    }
    /**
     * 开始计时
     */
    private void start() {
        setEnabled(false);
        if(timer != null) {
            timer.setRunning(true);
            timer.start();
        }
    }

    /**
     * 停止倒计时
     */
    private void stopCount(){
        //计时器存在且正在运行时才停止
        if(timer != null && timer.running) {
            timer.setRunning(false);
            // resetState is called by hand because cancel does not run onFinish, and the view
            // would otherwise stay disabled.
            timer.resetState();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 内部倒计器
     */
    private class CountTimer extends CountDownTimer {

        private boolean running = false;

        private CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 记录定时器运行状态
         */
        private void setRunning(boolean running) {
            this.running = running;
        }

        /**
         * 返回定时器运行状态
         */
        private boolean isRunning() {
            return this.running;
        }

        @Override
        public void onTick(long millisUntilFinished){

            // The formatted string gets whole seconds left, so 59400 ms shows as 59.
            setText(String.format(context.getString(R.string.ui_count_prompt2) + context.getResources().getString(com.fenvetix.cloudpos.qcodeapp.R.string.count_tv_check_code_resend), millisUntilFinished / 1000));

        }

        @Override
        public void onFinish() {
            resetState();
        }

        private void resetState() {
            setEnabled(true);
            setText(context.getResources().getString(R.string.again_send));//提示文字
            running = false;
        }
    }

}
