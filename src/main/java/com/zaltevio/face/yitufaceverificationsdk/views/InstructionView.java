/*
 * Drives one banner line from any thread by posting every view change to the given handler.
 * setText stores the prompt. After startCountDown, the tick re-shows that prompt each second with
 * the whole seconds left. It stops when the time runs out, the line is deactivated or released, or
 * the action is 0. Visibility and the enabled state are set separately through show, activate and
 * deactivate.
 */
package com.zaltevio.face.yitufaceverificationsdk.views;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * One line of the instruction banner: the prompt text and, while its action runs, the seconds
 * left. Text changes are posted to the UI handler, so any thread may call it.
 */
public class InstructionView {
    private final Handler handler;
    private final View view;
    private String text = "";
    private int action;
    private long timeRemained;
    private boolean active;

    /**
     * Reschedules itself every second; removing it from the handler is what ends the chain.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!active || action == 0 || timeRemained <= 0) {
                return;
            }
            // Seconds are rounded up: 2500 ms shows 3, then 1500 shows 2, then 500 shows 1, and
            // the next run finds -500 and stops.
            showText(text + " " + (timeRemained + 999) / 1000 + "秒");
            timeRemained -= 1000;
            handler.postDelayed(this, 1000);
        }
    };

    public InstructionView(Activity activity, Handler handler, View view) {
        this.handler = handler;
        this.view = view;
    }

    public void setText(String text) {
        // null is stored as empty, so the countdown never shows the word null before the seconds.
        this.text = text == null ? "" : text;
        showText(this.text);
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    public void activate() {
        active = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        });
    }

    /** Stops the countdown; the line stays as it is. */
    public void deactivate() {
        active = false;
        handler.removeCallbacks(tick);
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(false);
            }
        });
    }

    /** The action the countdown belongs to; 0 clears it. */
    public void setAction(int action) {
        this.action = action;
    }

    public void setTimeRemained(long timeRemained) {
        this.timeRemained = timeRemained;
    }

    public void startCountDown() {
        active = true;
        // Dropping any pending tick first keeps a single chain running, so a restart does not
        // double the rate.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void release() {
        active = false;
        handler.removeCallbacks(tick);
    }

    private void showText(final String shown) {
        // Text is shown only on a TextView; for other views it is kept for the countdown but never
        // displayed.
        if (view instanceof TextView) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((TextView) view).setText(shown);
                }
            });
        }
    }
}
