/*
 * Drives SessionManagerImpl with a scripted action engine to check which actions a liveness
 * session asks for and when it decides. The factory's engine answers each frame with the next
 * queued verdict. The run helper feeds one frame per action until nextVerifier returns null, then
 * the tests read the result and fail count. Tests must queue exactly as many verdicts as frames
 * are verified.
 */
package com.zaltevio.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltevio.face.yitufaceverificationsdk.backend.BackendActionCatalog;
import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessResult;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.ActionVerifier;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.ActionVerifierFactory;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.session_manager.SessionManagerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * The liveness session's rules: which actions are asked, and when a session is decided.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {
    /** What the engine reports for each frame, in turn. */
    private final List<Integer> verdicts = new ArrayList<>();
    /**
     * Every verifier shares one engine, and its verifyFrame pops verdicts from the front. An empty
     * queue makes remove(0) throw IndexOutOfBoundsException, so extra frames fail the test.
     */
    private final ActionVerifierFactory factory = new ActionVerifierFactory() {
        private final ActionVerifier engine = new ActionVerifier() {
            @Override
            public void initialize(String modelPath) {
            }

            @Override
            public void restartSession(int expectedAction) {
            }

            @Override
            public int verifyFrame(byte[] frame, int format, int frameId, int rotation) {
                return verdicts.remove(0);
            }
        };

        @Override
        public ActionVerifier getVerifier() {
            return engine;
        }

        @Override
        public void restartSession(int expectedAction) {
        }
    };

    @Before
    public void catalog() {
        // The action catalog is initialised before each test, ahead of any session creation.
        BackendActionCatalog.initialize();
    }

    /** Runs actions until the session is decided; returns the action types asked. */
    private List<Integer> run(SessionManagerImpl session) {
        List<Integer> asked = new ArrayList<>();
        // A null from nextVerifier marks the session as decided; nothing more is asked.
        FacialActionVerifier verifier = session.nextVerifier();
        while (verifier != null) {
            asked.add(verifier.getActionType());
            verifier.start();
            // One frame per action, with frame ids 1, 2, 3 and so on, taken from the count asked
            // so far.
            verifier.verifyFrame(new byte[]{1}, 0, asked.size(), 0);
            // The engine only ever returns PASS or FAIL here, so a single frame must settle the
            // action.
            assertFalse(verifier.getState() == FacialActionVerifier.VerifierState.NOT_SURE);
            verifier = session.nextVerifier();
        }
        return asked;
    }

    @Test
    public void passingSessionAsksThreeDistinctActionsWithAnExpressionAndAPoseAndNoReversal() {
        // Forty fresh sessions check the rules across many sessions rather than only one.
        for (int round = 0; round < 40; round++) {
            for (int i = 0; i < 3; i++) verdicts.add(ActionVerifier.PASS);
            // The arguments ask for three actions and allow zero failures.
            SessionManagerImpl session = new SessionManagerImpl(factory, 3, 0, new Semaphore(0), true);
            List<Integer> asked = run(session);

            assertEquals(LivenessResult.IS_LIVENESS, session.getLivenessResult());
            assertEquals(3, asked.size());
            assertEquals(3, new HashSet<>(asked).size());
            boolean expression = false, pose = false;
            for (int i = 0; i < asked.size(); i++) {
                int a = asked.get(i);
                // Action codes below 50 count as expressions and codes above 50 as poses.
                expression |= a < 50;
                pose |= a > 50;
                if (i > 0) {
                    int before = asked.get(i - 1);
                    // (a - 51) / 2 pairs pose codes 51 and 52, 53 and 54, and so on. Asking 51
                    // then 52, for example, fails, because two consecutive poses from one pair are
                    // taken as a turn straight back.
                    assertFalse(asked + " turns straight back", a > 50 && before > 50 && (a - 51) / 2 == (before - 51) / 2);
                }
            }
            assertTrue(asked + " has no expression", expression);
            assertTrue(asked + " has no pose", pose);
        }
    }

    @Test
    public void failuresEndTheSessionOnlyPastTheAllowance() {
        // With no allowance, one failed action ends the session after a single action.
        verdicts.add(ActionVerifier.FAIL);
        SessionManagerImpl strict = new SessionManagerImpl(factory, 3, 0, new Semaphore(0), true);
        assertEquals(1, run(strict).size());
        assertEquals(LivenessResult.NOT_LIVENESS, strict.getLivenessResult());

        verdicts.add(ActionVerifier.FAIL);
        for (int i = 0; i < 3; i++) verdicts.add(ActionVerifier.PASS);
        // An allowance of 1 absorbs the first failure, so three passes still follow. That makes
        // four actions asked in all, with one failure counted.
        SessionManagerImpl lenient = new SessionManagerImpl(factory, 3, 1, new Semaphore(0), true);
        assertEquals(4, run(lenient).size());
        assertEquals(LivenessResult.IS_LIVENESS, lenient.getLivenessResult());
        assertEquals(1, lenient.getFailCount());
    }
}
