/*
 * Takes the click and message callbacks with empty bodies, so clicks and messages delivered to it
 * do nothing.
 */
package com.fenvetix.qcodeapp.module.trade;

import android.os.Message;
import android.view.View;

import com.fenvetix.qcodeapp.common.WeakHandler;

public class TradeClickHandler implements View.OnClickListener, WeakHandler.MessageCallback {
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {

    }
}
