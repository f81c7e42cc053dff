/*
 * Wraps the bank-card recognizer: startScan hands this object to BankManager as its callback, and
 * each successful recognition is forwarded to the listener.
 */
package com.fenvetix.qcodeapp.module.merchantentry.location;

import android.app.Activity;
import android.graphics.Bitmap;

import exocr.bankcard.BankManager;
import exocr.bankcard.EXBankCardInfo;

/**
 * Drives the exocr bank-card reader and passes only successful recognitions to the caller, as
 * IdCardScanner does for ID cards.
 */
public class BankCardCapturer implements BankManager.BankRecoCallBack {
    private final Activity activity;
    private final CardCaptureListener listener;

    public BankCardCapturer(Activity activity, CardCaptureListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void startScan() {
        BankManager.getInstance().recognize(this, activity);
    }

    @Override
    public void onRecSuccess(int status, EXBankCardInfo info) {
        listener.onBankCardScanned(info);
    }

    /**
     * Failed recognitions and a denied camera are dropped silently, so the listener hears nothing
     * in those cases and the caller gets no signal to retry.
     */
    @Override
    public void onRecFailed(int status, Bitmap bitmap) {
    }

    @Override
    public void onCameraDenied() {
    }

    public interface CardCaptureListener {
        void onBankCardScanned(EXBankCardInfo info);
    }
}
