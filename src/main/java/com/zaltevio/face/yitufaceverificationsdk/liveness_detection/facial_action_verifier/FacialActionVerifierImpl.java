/*
 * Tracks one facial action through START, then NOT_SURE, then exactly one of PASS, FAIL or
 * TIME_OUT, feeding camera frames to the engine in between. start must come first: before it,
 * verifyFrame ignores frames because the state is not NOT_SURE. The engine is called outside the
 * object's lock, so a timeout found by getState on another thread can land while a frame is being
 * judged; that frame's verdict is then dropped. Every conclusion goes through conclude, which
 * releases the semaphore, and the frame that produced a verdict is kept for getImage.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier;

import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Semaphore;

/**
 * One action of a session. Frames go to the engine until it reports the action seen (PASS) or
 * another one (FAIL); without a verdict within the timeout the action is TIME_OUT. Each verdict
 * releases the session's semaphore so the session thread looks at once.
 */
public class FacialActionVerifierImpl implements FacialActionVerifier {
    private static final String TAG = "FacialActionVerifierImpl";
    private final ActionVerifier source;
    private final int actionType;
    private final Semaphore semaphore;
    private final long timeoutMillis;
    /**
     * Moves only forward; once PASS, FAIL or TIME_OUT it never changes again, which keeps the
     * semaphore release to one per action.
     */
    private VerifierState state = VerifierState.START;
    /**
     * Wall-clock time at which start ran; it has a meaning only once the state has left START.
     */
    private long startMillis;
    /**
     * Stays null on TIME_OUT and while undecided, and that is when getImage returns null.
     */
    private byte[] decidingFrame;

    /**
     * @param first whether this is the session's first action; the engine restarts the same way
     *              for every action, so it changes nothing here
     */
    public FacialActionVerifierImpl(ActionVerifier source, int actionType, Semaphore semaphore, long timeoutMillis,
                                    boolean first) {
        this.source = source;
        this.actionType = actionType;
        this.semaphore = semaphore;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public synchronized VerifierState getState() {
        // Timeouts are found lazily here, not by a timer: with startMillis 1000 and timeoutMillis
        // 5000, a call at 6000 still sees NOT_SURE and a call at 6001 concludes TIME_OUT, since
        // the test is strictly greater.
        if (state == VerifierState.NOT_SURE && System.currentTimeMillis() - startMillis > timeoutMillis) {
            conclude(VerifierState.TIME_OUT);
        }
        return state;
    }

    @Override
    public int getActionType() {
        return actionType;
    }

    @Override
    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    @Override
    public synchronized void start() {
        // A second start, or one after a verdict, must not restart the engine or reset the clock.
        if (state != VerifierState.START) {
            return;
        }
        source.restartSession(actionType);
        startMillis = System.currentTimeMillis();
        state = VerifierState.NOT_SURE;
    }

    @Override
    public void verifyFrame(byte[] frame, int format, int frameId, int rotation) {
        synchronized (this) {
            // Calling getState here also applies the timeout, so a frame arriving after expiry
            // cannot decide the action.
            if (getState() != VerifierState.NOT_SURE) {
                return;
            }
        }
        // Runs outside the lock so that a slow engine call does not block getState on the session
        // thread.
        int verdict = source.verifyFrame(frame, format, frameId, rotation);
        synchronized (this) {
            // The state may have changed during the engine call, for example by timing out; a
            // NOT_SURE verdict changes nothing.
            if (state != VerifierState.NOT_SURE || verdict == ActionVerifier.NOT_SURE) {
                return;
            }
            decidingFrame = frame;
            conclude(verdict == ActionVerifier.PASS ? VerifierState.PASS : VerifierState.FAIL);
        }
    }

    /**
     * Callers hold the lock and have checked that the state is NOT_SURE, so each verifier releases
     * its semaphore at most once.
     */
    private void conclude(VerifierState verdict) {
        state = verdict;
        semaphore.release();
    }

    @Override
    public synchronized byte[] getImage(int actionOrder, boolean save) {
        // With save set, the deciding frame is also written to appdata/pair_verify under its
        // order, so order 2 gives 2.jpg.
        if (save && decidingFrame != null) {
            write(decidingFrame, "pair_verify", actionOrder + ".jpg");
        }
        return decidingFrame;
    }

    @Override
    public String getImageName() {
        return "action_" + actionType + ".jpg";
    }

    @Override
    public boolean isExpressionAction() {
        // Codes 1 to 4 inclusive count as expressions and 51 to 54 as poses; any other code, such
        // as 5, is neither.
        return actionType >= 1 && actionType <= 4;
    }

    @Override
    public boolean isPoseAction() {
        return actionType >= 51 && actionType <= 54;
    }

    @Override
    public void saveFrame(byte[] frame, int format, int frameId, int rotation, String saveReason) {
        // Files go under appdata/<saveReason>/ and are named by action and frame, so action 52 and
        // frame 17 give 52_17.jpg.
        write(frame, saveReason, actionType + "_" + frameId + ".jpg");
    }

    private void write(byte[] image, String folder, String name) {
        File file = new File(ApplicationParameters.STORAGE_PATH + "/appdata/" + folder, name);
        // Parent folders are created on demand; an IOException is only logged, so saving never
        // throws into verification.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        } catch (IOException e) {
            LogUtil.e(TAG, "cannot save " + file, e);
        }
    }
}
