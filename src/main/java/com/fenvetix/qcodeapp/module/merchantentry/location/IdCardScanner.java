/*
 * Wraps the exocr ID card recognizer: the constructor initialises the engine, startRecognition
 * scans the front or back side for the given activity, and only a successful scan reaches
 * ResultCallback.
 */
package com.fenvetix.qcodeapp.module.merchantentry.location;

import android.graphics.Bitmap;
import android.os.Parcelable;

import com.fenvetix.qcodeapp.common.BaseActivity;

import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.IDCardManager;

public class IdCardScanner implements IDCardManager.IDCallBack {
    private final BaseActivity activity;
    private final ResultCallback callback;

    public IdCardScanner(BaseActivity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
        exocr.exocrengine.EngineManager.getInstance().initEngine(activity);
        IDCardManager.getInstance().setView(null);
    }

    /**
     * Scan mode and package name are set before recognizeWithSide, and the logo and photo flags
     * are set after it.
     */
    public void startRecognition(boolean isFront) {
        IDCardManager.getInstance().setScanMode(2);
        IDCardManager.getInstance().setPackageName(activity.getPackageName());
        IDCardManager.getInstance().recognizeWithSide(this, activity, isFront);
        IDCardManager.getInstance().setShowLogo(false);
        IDCardManager.getInstance().setShowPhoto(false);
    }

    public void pauseRecognition() {
        IDCardManager.getInstance().pauseRecognizeWithStopStream(true);
    }

    /**
     * Cancel, failure and camera-denied events are not passed on to the callback.
     */
    @Override
    public void onRecCanceled(int i) {
    }

    @Override
    public void onRecSuccess(int i, EXIDCardResult exidCardResult) {
        // The recognizer's result is handed on as a Parcelable.
        callback.onIdCardResult(exidCardResult);
    }

    @Override
    public void onRecFailed(int i, Bitmap bitmap) {
    }

    @Override
    public void onCameraDenied() {
    }

    public interface ResultCallback {
        void onIdCardResult(Parcelable bean);
    }
}
