/*
 * Adapts the SDK's liveness-verification callbacks to a VerificationResultListener and delivers
 * one combined callback on the Activity's UI thread. onVerificationSuccess and onVerificationFail
 * only store the score, explanation and outcome in fields. onPairVerificationImg then extracts the
 * frames' image bytes and posts a Runnable that reports success or failure from those fields. The
 * calls must arrive in that order: if the image callback comes first, isSuccess is still false and
 * the listener gets a failure with a null reason.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection;

import android.app.Activity;

import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;
import com.zaltevio.face.yitufaceverificationsdk.handler.LivenessVerificationHandlerIf;

import java.util.ArrayList;
import java.util.List;

public class VerificationResultListenerAdapter implements LivenessVerificationHandlerIf {
    private static final String TAG = "VerificationResultListenerAdapter";
    private VerificationResultListener mVerificationResultListener;

    private float mPairVerificationScore;
    private String mScoreExplanation;
    private VerificationResultListener.VerificationFailReason mFailureReason;
    /**
     * Defaults to false, so without an earlier success callback the failure path is taken.
     */
    private boolean isSuccess;
    private Activity mActivity;


    public VerificationResultListenerAdapter(Activity activity, VerificationResultListener verificationResultListener) {
        this.mVerificationResultListener = verificationResultListener;
        this.mActivity = activity;
    }

    @Override
    public void onVerificationSuccess(float verificationScore, String scoreExplanation) {
        mPairVerificationScore = verificationScore;
        mScoreExplanation = scoreExplanation;
        isSuccess = true;
    }

    @Override
    public void onVerificationFail(int failReason, float verificationScore, String scoreExplanation) {
        // Maps the codes 1, 2, 4, 8, 16, 32, 64, 128 and 256 to reason constants, for example 64
        // to 网络出错. Any other code leaves mFailureReason unchanged, which is null if no earlier
        // failure set it.
        switch (failReason) {
            case 256:
                mFailureReason = VerificationResultListener.VerificationFailReason.服务器出错;
                break;
            case 64:
                mFailureReason = VerificationResultListener.VerificationFailReason.网络出错;
                break;
            case 128:
                mFailureReason = VerificationResultListener.VerificationFailReason.SDK内部错误;
                break;
            case 8:
                mFailureReason = VerificationResultListener.VerificationFailReason.检测超时;
                break;
            case 2:
                mFailureReason = VerificationResultListener.VerificationFailReason.检测过程中未出现人脸;
                break;
            case 4:
                mFailureReason = VerificationResultListener.VerificationFailReason.检测到的人脸不是用户本人;
                break;
            case 1:
                mFailureReason = VerificationResultListener.VerificationFailReason.用户未注册;
                break;
            case 16:
                mFailureReason = VerificationResultListener.VerificationFailReason.活体检测失败;
                break;
            case 32:
                mFailureReason = VerificationResultListener.VerificationFailReason.检测过程被用户取消;
                break;
        }
        mPairVerificationScore = verificationScore;
        mScoreExplanation = scoreExplanation;
        isSuccess = false;
    }


    @Override
    public void onPairVerificationImg(List<DetectionFrame> imgList, final String sessionId, final String signature) {
        // Only the byte arrays are collected, and a null imgList yields an empty list instead of
        // skipping the callback.
        final List<byte[]> images = new ArrayList<>();
        if (mVerificationResultListener != null) {
            if (imgList != null) {
                for (DetectionFrame detectionFrame : imgList) {
                    images.add(detectionFrame.image);
                }
            }
            // The Runnable reads the stored fields when it runs on the UI thread, not when it is
            // posted.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess) {
                        mVerificationResultListener.onVerificationSuccess(
                                mPairVerificationScore,
                                mScoreExplanation,
                                images,
                                sessionId,
                                signature
                                );
                    } else {
                        mVerificationResultListener.onVerificationFail(
                                mFailureReason,
                                mPairVerificationScore,
                                mScoreExplanation,
                                images,
                                sessionId);
                    }

                }
            });
        } else {
            // With no listener the frames are dropped and only an error is logged.
            LogUtil.e(TAG, "错误: mVerificationResultListener = null");
        }
    }
}
