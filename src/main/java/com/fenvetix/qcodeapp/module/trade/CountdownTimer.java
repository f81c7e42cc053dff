/*
 * Runs two independent repeating timers on the main thread's message queue and reports each tick
 * to a TimerListener. A start method posts a delayed message. When it fires, the Handler calls the
 * matching listener method and reposts the same message after the same interval. Ticks repeat
 * until stop, setIntervals or a null listener ends the chain. Set the intervals before starting,
 * since each post reads the current field value.
 */
package com.fenvetix.qcodeapp.module.trade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CountdownTimer {
    private static final int MSG_TIMEOUT = 1;
    private static final int MSG_SECOND_TIMEOUT = 2;

    private long firstInterval;
    private long secondInterval;
    private TimerListener listener;

    /**
     * Cancels any pending ticks through stop and does not restart either timer; the caller must
     * start them again.
     */
    public void setIntervals(long firstInterval, long secondInterval) {
        this.firstInterval = firstInterval;
        this.secondInterval = secondInterval;
        stop();
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    /**
     * Each thread gets its own Handler, but all of them use the main Looper, so listener calls
     * always arrive on the main thread. stop clears messages only from the calling thread's
     * Handler.
     */
    private final ThreadLocal<Handler> handler = new ThreadLocal<Handler>() {

        @Override
        protected Handler initialValue() {
            return createHandler();
        }

        protected Handler createHandler() {
            // noinspection HandlerLeak
            return new Handler(Looper.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_TIMEOUT:
                            // With no listener, the message is dropped without a repost, which
                            // ends this timer. Example: with firstInterval 1000, onFirstTick fires
                            // about 1 s, 2 s and 3 s after startFirstTimer.
                            if (listener != null) {
                                listener.onFirstTick();
                                Message tempMsg = handler.get().obtainMessage(MSG_TIMEOUT, this);
                                handler.get().sendMessageDelayed(tempMsg, firstInterval);
                            }
                            break;
                        case MSG_SECOND_TIMEOUT:
                            if (listener != null) {
                                listener.onSecondTick();
                                Message tempMsg = handler.get().obtainMessage(MSG_SECOND_TIMEOUT, this);
                                handler.get().sendMessageDelayed(tempMsg, secondInterval);
                            }
                            break;
                    }
                }
            };
        }
    };

    public void stop() {
        handler.get().removeMessages(MSG_TIMEOUT);
        handler.get().removeMessages(MSG_SECOND_TIMEOUT);
    }

    public void startSecondTimer() {
        Message tempMsg = handler.get().obtainMessage(MSG_SECOND_TIMEOUT, this);
        handler.get().sendMessageDelayed(tempMsg, secondInterval);
    }

    public void startFirstTimer() {
        Message tempMsg = handler.get().obtainMessage(MSG_TIMEOUT, this);

        handler.get().sendMessageDelayed(tempMsg, firstInterval);
    }

    public interface TimerListener {
        void onFirstTick();

        void onSecondTick();
    }
}
