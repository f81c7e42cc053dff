/*
 * Callback pair that reports a failed trade with a message, or its completion.
 */
package com.fenvetix.qcodeapp.module.trade;

public interface TradeResultListener {
    void onError(String message);

    void onDone();
}
