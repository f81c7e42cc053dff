/*
 * Hands camera frames from a producer to a verification consumer through a bounded blocking deque.
 * putFrame counts every incoming frame, thins the stream as the queue fills and offers the frames
 * that survive; any frame that is not queued goes to a one-thread executor that saves it under the
 * reason "frames_dropped". takeFrame blocks until a frame arrives and stamps it with a running
 * index. shutdown stops the executor and nulls the queue, after which put and take return without
 * queuing or taking anything.
 */
package com.zaltevio.face.yitufaceverificationsdk.datatype;

import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.SaveFrameWorker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionException;

public class FrameBuffer {

    /**
     * bounded blocking queue of frames waiting to be verified
     */
    private LinkedBlockingDeque<FrameData> frameQueue;

    private int capacity;
    private long startTimeMillis = System.currentTimeMillis();
    /**
     * Counts every frame offered to putFrame, whether accepted or not; shouldAcceptFrame uses it
     * to pick which frames survive thinning.
     */
    private Long frameCounter = 0L;
    private Long unusedCounter = 0L;
    private ExecutorService dropExecutor;
    /**
     * Index stamped on frames in the order they are taken, so it counts consumed frames rather
     * than offered ones.
     */
    private int nextFrameId = 0;

    private Object lock = new Object();

    public FrameBuffer(int capacity){
        frameQueue = new LinkedBlockingDeque<FrameData>(capacity);
        this.capacity = capacity;
        dropExecutor = Executors.newFixedThreadPool(1);
    }

    //producer
    public boolean putFrame(FrameData frame, FacialActionVerifier verifier) {
        boolean ok = false;
        try {
            if (frameQueue != null) {
                frameCounter++;
                boolean accept = shouldAcceptFrame(frameCounter);
                boolean cooldown = isInCooldown();
                if (accept && !cooldown) {
                    ok = frameQueue.offer(frame);
                } else {
                    LogUtil.w("FrameBuffer",
                            "put(): drop a frame: " + frameCounter);
                }
                // Frames thinned out, rejected during cooldown or refused because the deque is
                // full all reach here, so every frame not queued is submitted for saving.
                if(!ok){
                    dropExecutor.submit(new SaveFrameWorker(verifier, frame, "frames_dropped"));
                }
            }
        }catch (NullPointerException | RejectedExecutionException e){
            LogUtil.e("FrameBuffer","buffer put:",e);
        }
        return ok;
    }

    //consumer
    public FrameData takeFrame() throws InterruptedException {
        FrameData frame = null;
        try {
            if (frameQueue == null) {
                return frame;
            }
            // Blocks until a frame is available; an interrupt reaches the caller as
            // InterruptedException.
            frame = frameQueue.take();
            frame.index = nextFrameId;
            nextFrameId++;
        }catch (NullPointerException e){
            LogUtil.e("FrameBuffer","buffer take: ",e);
        }
        return frame;
    }

    private boolean isInCooldown(){
        boolean drop = false;
        long currentTimeMillis = System.currentTimeMillis();
        // Frames are rejected only while the clock reads earlier than startTimeMillis.
        if (currentTimeMillis < startTimeMillis) {
            drop = true;
            LogUtil.w("FrameBuffer", "reject frame: " + currentTimeMillis
                    + " < " + startTimeMillis + ", remain: "
                    + (startTimeMillis - currentTimeMillis) + "ms");
        }
        return drop;
    }

    private boolean shouldAcceptFrame(long counter){
        boolean solution = false;
        // Thins by fill level: below half full every frame passes; from 50% up to 80% only
        // counters divisible by 2 pass; at 80% or more only every third passes. With capacity 10
        // and 6 queued, usage is 0.6 and ratio is 2, so counter 7 is dropped and counter 8
        // accepted.
        float usage = (float) frameQueue.size() / (float) capacity;
        int ratio = 100000;
        if (usage < 0.5) {
            solution = true;
        } else {
            if (usage >= 0.5 && usage < 0.8) {
                ratio = 2;
            } else if (usage >= 0.8 ) {
                ratio = 3;
            } else if (usage >= 0.9) {
                ratio = 4;
            }
            if (counter % ratio == 0) {
                solution = true;
            }
        }
        return solution;
    }

    public void shutdown(){
        dropExecutor.shutdownNow();
        dropExecutor = null;
        frameQueue = null;
    }
}
