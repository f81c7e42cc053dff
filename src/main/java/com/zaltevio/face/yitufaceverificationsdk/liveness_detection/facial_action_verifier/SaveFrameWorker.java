/*
 * Saves one frame through a verifier with a reason label, running at low priority on whichever
 * thread executes it.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier;

import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.datatype.FrameData;

public class SaveFrameWorker extends Thread {
    private FrameData frame;
    private FacialActionVerifier verifier;
    private String saveReason;;

    public SaveFrameWorker(FacialActionVerifier verifier, FrameData frame, String saveReason) {
        this.frame = frame;
        this.verifier = verifier;
        this.saveReason = saveReason;
    }

    @Override
    public void run(){
        if(verifier!=null) {
            Thread current = Thread.currentThread();
            // Priority is lowered on the executing thread, which is a pooled executor thread when
            // the task is submitted. It is restored in finally so that later tasks on that thread
            // run at the old priority.
            int oldPriority = current.getPriority();
            current.setPriority(Thread.MIN_PRIORITY);
            try {
                verifier.saveFrame(frame.data,
                        FrameData.FRAME_FORMAT, frame.frameId, frame.rotation, saveReason);
            }catch (Exception e){
                LogUtil.e("SaveFrameWorker","failed to save frame, frame id: " + frame.frameId,e);
            }finally {
                current.setPriority(oldPriority);
            }
        }
    }
}
