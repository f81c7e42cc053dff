/*
 * Runs one liveness-detection session by coordinating camera frames, a verification worker and a
 * state-polling thread. Camera preview frames enter through onPreviewFrame, get numbered, and are
 * pushed into a FrameBuffer that the FacialActionVerificationWorker consumes against the
 * SessionManager. Meanwhile the inner VerifierThread polls the same SessionManager for the current
 * verifier's state. When an action concludes, it captures that action's image, records an
 * ActionResult, submits the image for pair verification, advances to the next verifier and drives
 * the UI callback. Once no verifier remains, or liveness is disabled, finishSession combines the
 * liveness result with the pair-verification status and similarity into one result type and
 * message. start3 creates and starts both threads; stop interrupts them and clears the shared
 * references.
 */
package com.zaltevio.face.yitufaceverificationsdk.controller;

import android.hardware.Camera;
import android.widget.TextView;

import com.zaltevio.camerasdk.CameraManager;
import com.zaltevio.face.nativecode.facial_action.FrameCropper;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.configs.FacialActionType;
import com.zaltevio.face.utilities.datatype.ActionResult;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.activities.VerificationUiCallback;
import com.zaltevio.face.yitufaceverificationsdk.backend.BackendInitializer;
import com.zaltevio.face.yitufaceverificationsdk.backend.FacePairVerifierClientIf;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;
import com.zaltevio.face.yitufaceverificationsdk.datatype.FrameBuffer;
import com.zaltevio.face.yitufaceverificationsdk.datatype.FrameData;
import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessResult;
import com.zaltevio.face.yitufaceverificationsdk.fragment.LivenessDetectionFragment;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.ActionVerifierFactory;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerificationWorker;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.session_manager.SessionManager;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.session_manager.SessionManagerImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

// FaceVerificationManager is responsible for managing all activities in the
// liveness detection process
public class FaceVerificationManager
    implements CameraManager.CameraPreviewDataCallback {
  /**
   * Log tag for the outer class's messages; VerifierThread logs under its own literal tag.
   */
  private static String LOG_TAG = "yituVerificationManager";
  private LivenessDetectionFragment fragment;
  private ActionVerifierFactory verifierProvider;
  VerificationUiCallback uiCallback = null;
  /**
   * Written by VerifierThread on each passed action; finishSession compares it with totalActions
   * when liveness detection is disabled.
   */
  private volatile int passedActionCount = 0;
  /**
   * Counts actions whose images were sent to pair verification; the runPair check keeps it from
   * exceeding totalActions.
   */
  private int actionCount = 0;
  /**
   * Taken from numActions; zero skips the pair-verification result branch in finishSession and
   * selects the not-enabled message.
   */
  private int totalActions = 0;
  /**
   * One entry per concluded action with a captured image, in session order, handed to
   * onFacialVerificationFinish at the end.
   */
  private List<ActionResult> actionResults = new ArrayList<ActionResult>();
  private boolean pairVerifyEnabled = false;
  private FacePairVerifierClientIf pairVerifierClient;
  private Integer successCount = 0;
  /**
   * Per-session frame counter, reset in start3, used both to number frames and to skip the warm-up
   * frames.
   */
  private int frameIndex = 0;
  private Thread worker;
  /**
   * Created in start3 and shut down and cleared in stop, as are sessionManager and the two
   * threads.
   */
  private FrameBuffer frameBuffer;
  private SessionManager sessionManager;
  private VerifierThread sessionThread;
  /**
   * Shared with SessionManagerImpl; a release wakes VerifierThread early, otherwise it wakes every
   * 100 ms.
   */
  private Semaphore wakeSemaphore;
  private final int sessionTimeout;
  private final int retryLimit;
  private final boolean livenessEnabled;
  private TextView hintView;
  private String userId;
  private String citizenId;
  private String userName;
  private UserInfo userInfo;

  /**
   * Only stores configuration and builds the semaphore; no thread starts until start3.
   */
  public FaceVerificationManager(LivenessDetectionFragment fragment, ActionVerifierFactory verifierProvider, FacePairVerifierClientIf pairVerifierClient, boolean pairVerifyEnabled,
                                 int numActions, boolean livenessEnabled, int sessionTimeout, int retryLimit) {
    this.fragment = fragment;
    this.verifierProvider = verifierProvider;
    this.pairVerifierClient = pairVerifierClient;
    this.pairVerifyEnabled = pairVerifyEnabled;
    // One initial permit, so the first tryAcquire in VerifierThread returns at once.
    this.wakeSemaphore = new Semaphore(1);
    this.passedActionCount = 0;
    this.actionCount = 0;
    this.totalActions = numActions;
    this.sessionTimeout = sessionTimeout;
    this.retryLimit = retryLimit;
    this.livenessEnabled = livenessEnabled;
    this.successCount = 0;
  }

  /**
   * userInfo must be non-null because it is dereferenced here; the ids feed runPairVerify and the
   * whole object goes to the final callback.
   */
  public void setUserInfo(UserInfo userInfo) {
    this.userInfo = userInfo;
    this.userId = userInfo.getUserId();
    this.citizenId = userInfo.getCitizenId();
    this.userName = userInfo.getUserName();

  }

  /**
   * Set this before start3; VerifierThread calls uiCallback in most places without a null check,
   * relying on the NullPointerException handlers.
   */
  public void setUiCallback(VerificationUiCallback uiCallback) {
    this.uiCallback = uiCallback;
  }

  /**
   * Starts the session manager thread and the facial action verification worker.
   */
  public void start3() {
    // Resetting here makes every new session skip its warm-up frames again.
    this.frameIndex = 0;
    frameBuffer = new FrameBuffer(1);
    // The same semaphore instance is passed in, which is how the session manager can wake
    // VerifierThread.
    sessionManager = new SessionManagerImpl(verifierProvider, sessionTimeout, retryLimit, wakeSemaphore, livenessEnabled);

    sessionThread = new VerifierThread(sessionManager);
    sessionThread.start();
    worker = new FacialActionVerificationWorker(sessionManager, frameBuffer, fragment);
    worker.start();

    if (this.uiCallback != null) {
      try {
        // The log text calls this the get-ready audio; a NullPointerException is only logged so
        // start3 still completes.
        this.uiCallback.playAudio(10);
      } catch (NullPointerException e) {
        LogUtil.e(LOG_TAG, "fail to play get ready audio", e);
      }
    }
  }

  /**
   * Must follow start3, since every field dereferenced here is created there.
   */
  public void stop() {
    // The interrupt makes tryAcquire throw in the session thread, ending its loop; that thread is
    // not joined.
    sessionThread.interrupt();
    sessionThread = null;

    worker.interrupt();
    try {
      // The worker is joined so it has stopped reading before the frame buffer is shut down.
      worker.join();
    } catch (InterruptedException e) {
      LogUtil.e(LOG_TAG, "FacialActionVerificationWorker InterruptedException ", e);
    }
    worker = null;
    fragment = null;
    uiCallback = null;
    verifierProvider = null;
    frameBuffer.shutdown();
    frameBuffer = null;
    sessionManager.reset();
    sessionManager = null;
    hintView = null;
  }

  @Override
  public void onPreviewFrame(byte[] data, CameraManager.CameraProxy camera, int time) {
    FrameData frameData = new FrameData();
    frameData.data = data;
    frameData.frameId = this.frameIndex;
    frameData.sequence = this.frameIndex;
    frameData.timestampMillis = System.currentTimeMillis();
    frameIndex++;

    // ignore the first frames
    if (frameIndex >= 10) { //开启识别流程
      // The cropper is a static field shared by every FrameData; the first eligible frame only
      // schedules its creation and is itself dropped, as are frames until the UI thread has set
      // it.
      if (FrameData.cropper == null) {
        initFrameCropper(camera);
      } else {
        try {
          if (false) throw new InterruptedException();
          // With SAVE_IMAGE the frame is tagged with the verifier active at that moment.
          if (ApplicationParameters.SAVE_IMAGE) {
            this.frameBuffer.putFrame(frameData, sessionManager.getCurrentVerifier());
          } else {
            this.frameBuffer.putFrame(frameData, null);
          }
        } catch (InterruptedException e) {
          LogUtil.e(LOG_TAG, "failed to put to mFrameBuffer", e);
        } catch (NullPointerException e) {
          LogUtil.e(LOG_TAG, "fialed to put to frame buffer");
        }
      }
    }
  }

  /**
   * Reads the preview size on the calling thread but builds the cropper on the UI thread, so the
   * result appears asynchronously; fragment must still be attached.
   */
  public void initFrameCropper(CameraManager.CameraProxy camera) {
    Camera.Parameters cameraParameters = camera.getParameters();
    final Camera.Size previewSize = cameraParameters.getPreviewSize();
    fragment.getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        FrameData.cropper = new FrameCropper(previewSize.width, previewSize.height,
            ApplicationParameters.FACE_IMAGE_CROP_WIDTH,
            ApplicationParameters.FACE_IMAGE_CROP_HEIGHT,
            ApplicationParameters.FACE_CROP_WIDTH_PERCENT,
            ApplicationParameters.FACE_VERTICAL_TOP_PERCENT,
            ApplicationParameters.PRE_ROTATION_DEGREE,
            ApplicationParameters.HORIZONTAL_WHITE_MARGIN,
            ApplicationParameters.FACE_IMAGE_SHOULD_FLIP);
      }
    });
  }

  /**
   * 网络比对的方法。
   * @param images 图片列表
   * @return 始终为 -1
   */
  private float runPairVerify(List<DetectionFrame> images) {
    // The outcome is not read here; finishSession later reads it through getPairVerificationStatus
    // and getPairVerificationSimilarity.
    try {
      pairVerifierClient.pairVerify(userId, citizenId, userName, images, null);
    } catch (RuntimeException e) {
      LogUtil.e(LOG_TAG, e.toString());
    }
    return -1.0f;
  }

  /**
   * Reports 1 for IS_LIVENESS and 0 for every other result; failures are logged as warnings and
   * never propagate.
   */
  private void endSession(LivenessResult e) {
    //in any case, we need to end the session
    try {
      if (false) throw new JSONException("");
      if (false) throw new IOException("");
      this.pairVerifierClient.endPairVerificationSession(e == LivenessResult.IS_LIVENESS ? 1 : 0);
    } catch (JSONException | IOException | RuntimeException e1) {
      LogUtil.w(LOG_TAG, "end session" + e1);
    }
  }

  /**
   * Polls the session state and turns each state change into UI updates, image capture and, at the
   * end, the final result.
   */
  private class VerifierThread extends Thread {
    private SessionManager session = null;
    private FacialActionVerifier currentVerifier = null;
    /**
     * State seen on the previous iteration; comparing it with the current state detects the first
     * move away from START.
     */
    private FacialActionVerifier.VerifierState uiVerifierState = FacialActionVerifier.VerifierState.START;
    /**
     * Overwritten every iteration with the latest state; finishSession reads it to choose the
     * timeout audio.
     */
    private FacialActionVerifier.VerifierState previousVerifierState = FacialActionVerifier.VerifierState.START;

    public VerifierThread(SessionManager manager) {
      session = manager;
      LogUtil.e("SessionManagerThread", "mUICurrentVerifier: " + currentVerifier);
    }

    @Override
    public void run() {
      try {
        FacialActionVerifier nextVerifier;
        // The first verifier is fetched before the loop; currentVerifier then always holds the
        // verifier from the last iteration for notifyVerifierChange.
        currentVerifier = session.nextVerifier();
        LogUtil.e("SessionManagerThread", "first verifier");
        while (true) {
          // the result is ignored: the loop also polls when no permit was released
          try {
            wakeSemaphore.tryAcquire(100, TimeUnit.MILLISECONDS);
          } catch (InterruptedException ie) {
            LogUtil.e("SessionManagerThread",
                "Wake up tryAquire() in SessionManagerThread...exit...这是界面销毁时的正常现象", ie);
            break;
          }
          FacialActionVerifier.VerifierState currentVerificationState;
          nextVerifier = session.getCurrentVerifier();
          // Ends the thread without finishSession or the exit bookkeeping below.
          if (nextVerifier == null) {
            LogUtil.e("SessionManagerThread", "currentVerifier == null");
            return;
          }
          currentVerificationState = session.getCurrentState();
          previousVerifierState = currentVerificationState;

          // PASS, FAIL and TIME_OUT conclude the current action; every other state falls to the
          // else branch.
          if (currentVerificationState == FacialActionVerifier.VerifierState.PASS ||
              currentVerificationState == FacialActionVerifier.VerifierState.FAIL ||
              currentVerificationState == FacialActionVerifier.VerifierState.TIME_OUT) {

            // snapshot then notify UI
            if (ApplicationParameters.SAVE_EXTRA_IMAGE_IN_LAST_ACTION) {
              // Under this flag the thread waits one second before capturing when the total count
              // is 2 or the action failed.
              if (session.getTotalCount() == 2 || currentVerificationState == FacialActionVerifier.VerifierState.FAIL) {
                sleep(1000);
              }
            }

            List<DetectionFrame> detectionFrames = new ArrayList<>();
            // Read before nextVerifier advances the session, so it numbers the action that just
            // concluded.
            int actionOrder = session.getTotalCount();
            boolean actionRet = (currentVerificationState ==
                    FacialActionVerifier.VerifierState.PASS);

            // Decided before actionCount is incremented; with totalActions 2, the first two
            // concluded actions are submitted and later ones are not.
            boolean runPair = actionCount < totalActions;
            String imageNamePath = "/sdcard/tmp/pair_verify/" + actionOrder + ".jpg";
            try {
              long start = System.currentTimeMillis();
              // With a null image, no DetectionFrame, ActionResult or image callback is produced;
              // if runPair holds, an empty list is still submitted below.
              byte[] encodedImages = nextVerifier.getImage(actionOrder, ApplicationParameters.SAVE_IMAGE);
              String imageName = nextVerifier.getImageName();

              //网络请求的图片插入。
              if(encodedImages == null || encodedImages == null){
                LogUtil.e("SessionManagerThread", "捕获的图片内容为NULL");
              }else {
                DetectionFrame detectionFrame = new DetectionFrame();
                detectionFrame.actionOrder = actionOrder;
                detectionFrame.actionType = nextVerifier.getActionType();
                detectionFrame.actionSucc = actionRet;
                detectionFrame.image = encodedImages;
                detectionFrame.imageType = 2;
                detectionFrames.add(detectionFrame);
                ActionResult actionResult = new ActionResult();
                // 0 marks a pass and 1 a fail or timeout.
                actionResult.actionResult = actionRet ? 0 : 1;
                actionResult.actionType = nextVerifier.getActionType();
                actionResults.add(actionResult);

                uiCallback.onPairVerificationImg(detectionFrames, imageName);
              }
            }catch (NullPointerException e1){
              LogUtil.e("SessionManagerThread", "", e1);
            }

            if (actionRet) {
              successCount++;
              passedActionCount++;
            }

            if (runPair) {
              actionCount++;
              runPairVerify(detectionFrames);
            }

            // notify UI of state change
            int nextActionOrder = session.getTotalCount();
            // Advances the session; null means no actions remain.
            nextVerifier = session.nextVerifier();

            // With liveness disabled the session finishes after the first concluded action,
            // without notifyVerifierChange.
            if (!livenessEnabled) {
              finishSession(session.getLivenessResult());
              break;
            }
            if (nextVerifier == null) { // null verifier means session ended
              notifyVerifierChange(nextActionOrder, currentVerifier, nextVerifier, currentVerificationState);
              finishSession(session.getLivenessResult());
              break;
            } else {
              notifyVerifierChange(nextActionOrder, currentVerifier, nextVerifier, currentVerificationState);
            }
            // The timeout sent to nextAction is reduced by 1 ms and clamped at 0.
            uiCallback.updateTimeOut(nextVerifier.getTimeoutMillis());
            uiCallback.nextAction(nextVerifier.getActionType(), Math.max(0,nextVerifier.getTimeoutMillis() - 1));
            nextVerifier.start();
          } else { // not concluded: neither pass, fail nor time out
            // Still in START on consecutive polls: only the very first verifier is started here;
            // later ones are started after the previous concludes.
            if (uiVerifierState == FacialActionVerifier.VerifierState.START && uiVerifierState == currentVerificationState) {
              if (session.getTotalCount() == 0) { //只在第一个动作的时候才让他执行start

                // session just started, start first verifier
                nextVerifier.start();
              }
            } else if (uiVerifierState == FacialActionVerifier.VerifierState.START && uiVerifierState != currentVerificationState) {
              // session just started: display sample video and prompt audio to the user
              showSampleVideo(currentVerifier, uiVerifierState);
              // mapActionType returns 0 for unknown types, which skips the audio thread.
              int voiceIndex = mapActionType(session.getCurrentVerifier().getActionType());
              int playVideoCount = session.getTotalCount();
              if (voiceIndex > 0) {
                // session just started, play audio to prompt first action
                new Thread(new Runnable() {
                  @Override
                  public void run() {
                    try {
                      // only later actions get the extra prompt before the action audio
                      if (playVideoCount != 0) {
                        synchronized (sessionManager) {
                          if (sessionManager.getCurrentVerifier() == null) {
                            return;
                          }

                          uiCallback.playAudio(9);
                        }

                        // give the prompt time to finish before the action audio
                        try {
                          Thread.sleep(1500);
                        } catch (InterruptedException ignored) {
                        }
                      }

                      synchronized (sessionManager) {
                        // Skips the action audio if the session moved on during the pause,
                        // detected by a changed total count.
                        if (session == null || session.getTotalCount() != playVideoCount) {
                          return;
                        }

                        if (session.getCurrentVerifier() != null) {
                          uiCallback.playAudio(voiceIndex);
                        }

                      }
                    } catch (NullPointerException e) {
                      LogUtil.e("SessionManagerThread", "", e);
                    }

                  }
                }).start();
              }

              // All counts zero means no action has concluded yet, so the ready notification and
              // first timeout are shown now.
              if (session.getFailCount() + session.getTimeoutCount() + session.getPassCount() == 0) { // first action hasn't started yet
                if (uiCallback != null) {
                  uiCallback.updateReadyNotification(true);
                  uiCallback.updateTimeOut(nextVerifier.getTimeoutMillis());
                  uiCallback.nextAction(nextVerifier.getActionType(), nextVerifier.getTimeoutMillis() - 1L);
                }
              }
            } else if (uiVerifierState != FacialActionVerifier.VerifierState.NOT_SURE) {
              LogUtil.e("SessionManagerThread", "in SessionManagerThread, neither concluded nor start, mUIVerifierState = " + uiVerifierState + ", currentVerificationState = " + currentVerificationState);
            }
          }

          // Saved for the next iteration's comparisons.
          currentVerifier = nextVerifier;
          uiVerifierState = currentVerificationState;
        }

        // Reached only through a break; the return paths skip it.
        session = null;
        currentVerifier = null;
        LogUtil.e("SessionManagerThread", "Verification Manager exit...");
      } catch (Exception e) {
        LogUtil.e("SessionManagerThread", "", e);
      }
    }

    /**
     * Acts only when the verifier changed, and reads the outcome from previousVerifier's own
     * state. PASS gives status 3, PROGRESS_PASS and reportResult(true); FAIL gives 9 with
     * PROGRESS_FAILED; TIME_OUT gives 5 with PROGRESS_TIME_OUT.
     */
    private void notifyVerifierChange(int actionOrder, FacialActionVerifier previousVerifier, FacialActionVerifier nextVerifier, FacialActionVerifier.VerifierState previousVerifierState) {
      if (previousVerifier != nextVerifier) { //decide on the audio notification
        previousVerifier.getActionType();
        FacialActionVerifier.VerifierState state = previousVerifier.getState();
        int nextActionType = -1;
        String nextAction = null;
        int status;
        VerificationUiCallback.ProgressState progressState;
        String message;

        if (nextVerifier != null) {
          nextActionType = nextVerifier.getActionType();
          nextAction = FacialActionType.FacialActionTypeToString(nextActionType);
        }

        if (state == FacialActionVerifier.VerifierState.PASS) {
          status = 3;
          BackendInitializer.reportResult(true);
          message = "通过";
          progressState = VerificationUiCallback.ProgressState.PROGRESS_PASS;
        }else if(state == FacialActionVerifier.VerifierState.FAIL) {
          status = 9;
          message = "失败";
          BackendInitializer.reportResult(false);
          progressState = VerificationUiCallback.ProgressState.PROGRESS_FAILED;
        } else {
          // Any other state returns early, so no video, UI or progress update is made.
          if (state != FacialActionVerifier.VerifierState.TIME_OUT) {
            LogUtil.e("SessionManagerThread", "previousVerifierState is: " + state);
            return;
          }

          status = 5;
          message = "超时";
          BackendInitializer.reportResult(false);
          progressState = VerificationUiCallback.ProgressState.PROGRESS_TIME_OUT;
        }

        // When the session has ended, the tip is empty and readyVideo receives -1.
        String viewTip = nextVerifier != null ? nextAction : "";
        //显示样例动作
        uiCallback.readyVideo(nextActionType);
        uiCallback.updateUI(status, message, viewTip);

        //更新进度
        uiCallback.updateProgress(actionOrder, progressState);
      } else {
        LogUtil.e("SessionManagerThread", "currentVerifier is equal to previousVerifier");
      }

    }


    /**
     * Plays the current action's sample video and shows its name through updateUI status 1; a null
     * verifier only logs.
     */
    private void showSampleVideo(FacialActionVerifier currentV, FacialActionVerifier.VerifierState previousState) {
      if (currentV == null) {
        LogUtil.e("SessionManagerThread", "currentVerifier is null");
        return;
      }

      int currentType = currentV.getActionType();
      String currentAction = FacialActionType.FacialActionTypeToString(currentType);

      //playVideo
      uiCallback.playSampleVideo(currentType);
      //显示提示招数
      uiCallback.updateUI(1, null, currentAction);
    }

    // maps an action type to the index of its prompt audio, 0 if unknown
    private int mapActionType(int actionType) {
      int result;
      switch (actionType) {
        case 1:
          result = 2;
          break;
        case 3:
          result = 1;
          break;
        case 51:
          result = 3;
          break;
        case 52:
          result = 6;
          break;
        case 53:
          result = 5;
          break;
        case 54:
          result = 4;
          break;
        // Because the caller treats 0 as no audio, an unknown action type only costs its prompt.
        default:
          LogUtil.e("SessionManagerThread", "Invalid action Type");
          result = 0;
      }

      return result;
    }

    /**
     * Starts from result type 8 and similarity -1. With liveness disabled, the type is 2 if fewer
     * than totalActions passed, else 0; for example 2 of 3 passed gives 2. With liveness enabled,
     * IS_LIVENESS gives 0, NOT_LIVENESS 1, TIMEOUT keeps 8 and anything else -1.
     */
    private void finishSession(LivenessResult result) {
      int uiResultType = 8;
      float finalSimilarity = -1;
      String message = "未获得比对结果";

      if (!livenessEnabled) {
        if (passedActionCount < totalActions) {
          uiResultType = 2;
        }else{
          uiResultType = 0;
        }
        LogUtil.e("SessionManagerThread", "livenessDetectionDisabled, verification result: " + uiResultType);
      }
      else {
        if (result == LivenessResult.IS_LIVENESS) { //liveness check passed
          uiCallback.updateUI(32, "", "");
          uiResultType = 0;
        } else if (result == LivenessResult.NOT_LIVENESS) { //liveness check failed 受攻击
          uiCallback.updateUI(64, "", "");

          //type: failure due to liveness failure
          uiResultType = 1;
        } else if (result == LivenessResult.TIMEOUT) {
          uiCallback.updateUI(64, "", "");
        } else {
          LogUtil.e("SessionManagerThread", "updateUISessionEnded called with LivenessVerificationResult: " + result);
          uiResultType = -1;
        }
      }

      // The pair-verification result is consulted only for type 0 with actions configured; the
      // status query runs on this thread between the wait toast and its withdrawal.
      if (uiResultType == 0 && totalActions > 0) {
        uiCallback.stopSampleVideo();
        uiCallback.popWaitToast(15, "正在比对中");
        endSession(session.getLivenessResult());

        int returnVal = pairVerifierClient.getPairVerificationStatus();

        uiCallback.withDrawToast();
        // populate UI message and result type
        if (returnVal == 3) { //network error
          uiResultType = 6;
          message = "网络错误";
          finalSimilarity = -1;

        } else if (returnVal == 2) { //SDK error

          uiResultType = 5;
          message = "SDK错误";
          finalSimilarity = -1;
        } else if (returnVal == 1) { //server error

          uiResultType = 4;
          message = "服务器异常";
          finalSimilarity = -1;
        } else if (returnVal == 0) {
          float similarity = pairVerifierClient.getPairVerificationSimilarity();
          finalSimilarity = similarity;

          // Below 66 sets type 2; from 66 up to 75 and from 75 up keep type 0 with different
          // messages. For example, 70 stays 0 with the middle message and 60 becomes 2.
          if (similarity < 66.0f) {
            uiResultType = 2;
            message = "不是同一个人";
          } else if (similarity < 75.0f) {
            message = "可能是同一个人";
          } else {
            message = "是同一个人";
          }
        } else {
          message = "未获得比对结果";
          finalSimilarity = -1;
        }
      } else if (totalActions == 0) {
        message = "未开启身份验证";
      }

      // The match flag is similarity >= 66 and the cast truncates, so 70.8 is reported as 70.
      BackendInitializer.reportFinalResult(result == LivenessResult.IS_LIVENESS,
              finalSimilarity >= 66.0f, (int) finalSimilarity, result == LivenessResult.IS_LIVENESS);

      try {
        BackendInitializer.runDebugCheck();
      } catch (Exception e) {
        LogUtil.e("SessionManagerThread", "test code failed", e);
      }

      // Same lock as the prompt thread, so the final audio cannot interleave with a pending
      // prompt. Type 0 plays 8, otherwise IS_LIVENESS plays 11, otherwise a last-seen TIME_OUT
      // state plays 12, and everything else plays 7.
      synchronized (sessionManager) {
        if (uiResultType == 0) {
          uiCallback.playAudio(8);
        } else if (LivenessResult.IS_LIVENESS == result) {
          uiCallback.playAudio(11);
        } else if (previousVerifierState == FacialActionVerifier.VerifierState.TIME_OUT) {
          uiCallback.playAudio(12);
        } else {
          uiCallback.playAudio(7);
        }
      }
      //回调开始~
      uiCallback.onFacialVerificationFinish(uiResultType, finalSimilarity, message, actionResults, userInfo, pairVerifierClient);

    }

  }

  /**
   * A null argument is ignored and keeps the current view; stop clears it.
   */
  public void setHintView(TextView hintView) {
    if(hintView != null) {
      this.hintView = hintView;
    }
  }
}
