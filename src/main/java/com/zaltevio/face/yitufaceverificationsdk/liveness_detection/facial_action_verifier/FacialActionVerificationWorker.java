/*
 * Runs the verification loop on its own thread. It blocks on the frame buffer, sends each frame to
 * the session manager's current verifier, times the verify call and the state read that follows,
 * and publishes FPS and per-frame time to the debug view when one is present. When
 * ApplicationParameters.SAVE_IMAGE is set, frames are also queued to a one-thread executor for
 * saving. An exception, an interrupt or a missing verifier ends the loop, after which the thread
 * drops its references and shuts the save executor down.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier;

import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.Metric;
import com.zaltevio.face.yitufaceverificationsdk.activities.LivenessDetectionView;
import com.zaltevio.face.yitufaceverificationsdk.backend.BackendInitializer;
import com.zaltevio.face.yitufaceverificationsdk.datatype.FrameBuffer;
import com.zaltevio.face.yitufaceverificationsdk.datatype.FrameData;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.session_manager.SessionManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FacialActionVerificationWorker extends Thread {
    private FrameBuffer frameBuffer;
    private LivenessDetectionView debugView;
    private SessionManager sessionManager;
    private int frameCount = 0;
    private int fps = 0;
    private long lastFpsTimeMillis = System.currentTimeMillis();
    private long frameTimeMillis;
    private ExecutorService saveExecutor;

    public FacialActionVerificationWorker(SessionManager sessionManager, FrameBuffer frameBuffer, LivenessDetectionView livenessDetectionView) {
        this.sessionManager = sessionManager;
        this.frameBuffer = frameBuffer;
        this.debugView = livenessDetectionView;
    }

    @Override
    public void run(){
        // Created inside run, so the executor lasts as long as this loop and is shut down when it
        // exits below.
        saveExecutor = Executors.newFixedThreadPool(1);
        // Thread.interrupted also clears the interrupt flag, so the thread exits with the flag
        // reset.
        while (frameBuffer != null && sessionManager != null && !Thread.interrupted()) {
            try {
                // If the buffer was shut down this returns null, and reading frame.data below
                // throws NullPointerException, which ends the loop.
                FrameData frame = frameBuffer.takeFrame();
                FacialActionVerifier verifier = sessionManager.getCurrentVerifier();
                if (verifier != null) {
                    frameTimeMillis = System.currentTimeMillis();
                    //calculate RT-FPS
                    if (frameTimeMillis - lastFpsTimeMillis > 1000) {
                        fps = frameCount;
                        frameCount = 0;
                        lastFpsTimeMillis = frameTimeMillis;
                    } else {
                        frameCount++;
                    }

                    // Times are in milliseconds from the wall clock, so verifyTimeMs is the verify
                    // call's duration in ms.
                    long beginTimeNano = System.currentTimeMillis();
                    if(ApplicationParameters.SAVE_IMAGE) {
                        saveExecutor.submit(new SaveFrameWorker(verifier,frame,"frames_processed"));
                    }
                    verifier.verifyFrame(frame.data,
                            FrameData.FRAME_FORMAT, frame.frameId, frame.rotation);
                    long endTimeNano = System.currentTimeMillis();
                    long verifyTimeMs = endTimeNano - beginTimeNano;
                    BackendInitializer.recordVerifyTime((int) (endTimeNano - beginTimeNano));

                    endTimeNano = System.currentTimeMillis();
                    // Timed separately from verification and recorded as post-process time.
                    verifier.getState();
                    BackendInitializer.recordPostProcessTime((int) (System.currentTimeMillis() - endTimeNano));

                    if (debugView != null) {
                        Metric.insert("verify_debug_info", "FPS", "" + fps);
                        Metric.insert("verify_debug_info", "Per Frame", verifyTimeMs + "ms");
                        debugView.setDebugSpeedText(Metric.getDomainInfo("verify_debug_info"));
                    }
                } else {
                    LogUtil.e("FacialActionVerificationWorker", "facial action verifier is null");
                    break;
                }
            } catch (InterruptedException e) {
                LogUtil.w("FacialActionVerificationWorker", "FacialActionVerificationWorker interrupted...");
                break;
            } catch (NullPointerException e) {
                LogUtil.w("FacialActionVerificationWorker", "FacialActionVerificationWorker got a null pointer...");
                break;
            }catch (Exception e) {
                LogUtil.e("FacialActionVerificationWorker", "FacialActionVerificationWorker exception...", e);
                break;
            }
        }
        LogUtil.w("FacialActionVerificationWorker", "worker exit..."
        		+ Thread.currentThread().getId() + " this: " + this);
        this.sessionManager=null;
        this.frameBuffer=null;
        this.debugView=null;
        // This is shutdown, not shutdownNow, so saves already submitted still run after the loop
        // ends.
        this.saveExecutor.shutdown();
        this.saveExecutor=null;
    }

}
