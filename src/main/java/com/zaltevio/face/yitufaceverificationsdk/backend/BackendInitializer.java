/*
 * Tallies one session's figures in static counters and mirrors each as text into Metric under
 * "session", so later values overwrite earlier ones under the same key. initialize zeroes the
 * counters but leaves Metric's stored lines in place. All methods synchronize on the class, so
 * threads may report concurrently.
 */
package com.zaltevio.face.yitufaceverificationsdk.backend;

import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.Metric;

/**
 * Keeps the figures of the current session (actions asked, outcomes, time spent per frame, final
 * result) under the metric domain "session"; in debug mode runDebugCheck writes them to the log.
 */
public class BackendInitializer {
    private static final String DOMAIN = "session";
    private static int actions;
    private static int passes;
    private static int frames;
    private static long verifyMillis;
    private static long postProcessMillis;

    /**
     * Per-action lines from a longer earlier session remain in Metric unless Metric.reset is
     * called as well.
     */
    public static synchronized void initialize() {
        actions = 0;
        passes = 0;
        frames = 0;
        verifyMillis = 0;
        postProcessMillis = 0;
    }

    public static synchronized void recordActionStart(int actionId) {
        actions++;
        // Keys are numbered from 1 in call order, e.g. the second action started is stored as
        // "action 2".
        Metric.insert(DOMAIN, "action " + actions, String.valueOf(actionId));
    }

    public static synchronized void reportResult(boolean passed) {
        if (passed) {
            passes++;
        }
        // Shows passes over actions started, e.g. two passes after three starts gives "2/3".
        Metric.insert(DOMAIN, "passed", passes + "/" + actions);
    }

    public static synchronized void recordVerifyTime(int millis) {
        frames++;
        verifyMillis += millis;
        // frames is incremented first, so the divisor is never zero; integer division rounds down,
        // e.g. 100 ms over 3 frames shows 33.
        Metric.insert(DOMAIN, "verify ms/frame", String.valueOf(verifyMillis / frames));
    }

    public static synchronized void recordPostProcessTime(int millis) {
        postProcessMillis += millis;
        // A running total across the session, not a per-frame average.
        Metric.insert(DOMAIN, "post-process ms", String.valueOf(postProcessMillis));
    }

    public static synchronized void reportFinalResult(boolean liveness, boolean samePerson, int similarity,
                                                      boolean verified) {
        Metric.insert(DOMAIN, "result", "liveness=" + liveness + " samePerson=" + samePerson
                + " similarity=" + similarity + " verified=" + verified);
    }

    public static synchronized void runDebugCheck() {
        // Logged at warn level, which passes the default minimum level of 3 when logging is
        // enabled.
        if (ApplicationParameters.SAVE_IMAGE) {
            LogUtil.w(DOMAIN, Metric.getDomainInfo(DOMAIN));
        }
    }
}
