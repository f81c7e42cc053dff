package com.zaltevio.face.yitufaceverificationsdk.activities;

import com.zaltevio.face.utilities.datatype.ActionResult;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.yitufaceverificationsdk.backend.FacePairVerifierClientIf;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.util.List;

/**
 * What FaceVerificationManager tells the screen during a session: prompts, progress, audio and the
 * final result.
 */
public interface VerificationUiCallback {
    enum ProgressState {
        PROGRESS_PASS,
        PROGRESS_FAILED,
        PROGRESS_TIME_OUT
    }

    void updateUI(int state, String hint, String actionHint);

    void updateTimeOut(long timeRemainedMilliSec);

    void updateProgress(int percentile, ProgressState state);

    void updateReadyNotification(boolean isReady);

    /**
     * type 0 is success; the others are failures (1 not live, 2 not the same person, 4 server, 5
     * SDK, 3 and 6 network, 7 interrupted, 8 timed out).
     */
    void onFacialVerificationFinish(int type, float score, String message, List<ActionResult> actionResults,
                                    UserInfo userInfo, FacePairVerifierClientIf pairVerifierClient);

    void onPairVerificationImg(List<DetectionFrame> images, String sessionId);

    void nextAction(int nextAction, long timeRemained);

    void playAudio(int action);

    void playSampleVideo(int action);

    void stopSampleVideo();

    void readyVideo(int layout);

    void popWaitToast(long countDown, String hint);

    void withDrawToast();
}
