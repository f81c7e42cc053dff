/*
 * Drives a liveness session as a sequence of randomly chosen facial actions, each checked by a new
 * FacialActionVerifierImpl. After the first call, each call to nextVerifier adds the finished
 * verifier's state to pass, fail and timeout counters split by action kind. It stops once
 * getLivenessResult is decided; otherwise it picks the next action id from the backend catalog
 * after removing ids ruled out by history and by the pass requirements. nextVerifier, the count
 * getters and getLivenessResult all share these counters, and getLivenessResult compares them with
 * requiredPasses and maxFailures.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.session_manager;

import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.configs.FacialActionType;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.backend.BackendActionCatalog;
import com.zaltevio.face.yitufaceverificationsdk.backend.BackendInitializer;
import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessResult;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.ActionVerifierFactory;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifierImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Semaphore;

public class SessionManagerImpl implements SessionManager {
    private ActionVerifierFactory verifierFactory;
    private FacialActionVerifier currentVerifier;

    private Random random = new Random();

    private int requiredPasses;
    private int maxFailures;

    private int passExpressionCount = 0;
    private int passPoseCount = 0;

    private int failExpressionCount = 0;
    private int failPoseCount = 0;

    private int timeoutExpressionCount = 0;
    private int timeoutPoseCount = 0;

    private int failOtherCount = 0;
    private int timeoutOtherCount = 0;

    /**
     * When false, results stay UNKNOWN and nextVerifier keeps returning the first verifier instead
     * of advancing.
     */
    private final boolean verifyEnabled;


    /**
     * Every action id issued this session, in order; used to avoid repeats and to read the last
     * action.
     */
    private List<Integer> actionHistory = new ArrayList<>();
    private long startTimeMillis = 0;

    private LinkedList<FacialActionType> pendingActions = new LinkedList<>();
    private int pendingTotalCount = 0;

    private Semaphore semaphore;

    public SessionManagerImpl(ActionVerifierFactory verifierFactory, int requiredPasses, int maxFailures, Semaphore semaphore, boolean verifyEnabled) {
        try {
            this.verifierFactory = verifierFactory;
            // A null factory is caught and logged here, and construction continues with the limits
            // still stored.
            this.verifierFactory.setRequiredPasses(requiredPasses);
        }catch (NullPointerException e){
            LogUtil.e("SessionManagerImpl","动作比对器为空，请检查是否调用了LivenessDetectionFragment.prepareResource()方法",e);
        }
        this.requiredPasses = requiredPasses;
        this.maxFailures = maxFailures;
        this.semaphore = semaphore;
        this.verifyEnabled = verifyEnabled;
    }

    @Override
    public FacialActionVerifier getCurrentVerifier() {
        return currentVerifier;
    }


    @Override
    public FacialActionVerifier.VerifierState getCurrentState() {
        return currentVerifier==null?null:currentVerifier.getState();
    }

    @Override
    public FacialActionVerifier nextVerifier() {
        List<Integer> actionIds = BackendActionCatalog.getActionIds();
        // On the first call this picks any catalog id, stamps the session start and builds the
        // verifier with its last argument true; later calls pass false.
        if (currentVerifier == null) {
            startTimeMillis = System.currentTimeMillis();
            int index = random.nextInt(actionIds.size());//return random value between 0 inclusive and size exclusive
            int actionId = actionIds.get(index);

            BackendInitializer.recordActionStart(actionId);
            currentVerifier = new FacialActionVerifierImpl(verifierFactory.getSource(), actionId, semaphore, 10000, true);
            actionHistory.add(actionId);
        }else if(verifyEnabled) {

            //count the outcome of the finished action
            try {
                FacialActionVerifier.VerifierState state = getCurrentState();

                // A state other than PASS, FAIL or TIME_OUT adds nothing. A passing action that is
                // neither expression nor pose is not counted, while failures and timeouts of such
                // actions go to the other counters.
                if (state == FacialActionVerifier.VerifierState.PASS) {
                    if (currentVerifier.isExpressionAction()) {
                        passExpressionCount++;
                    } else if (currentVerifier.isPoseAction()) {
                        passPoseCount++;
                    }
                } else if (state == FacialActionVerifier.VerifierState.FAIL) {
                    if (currentVerifier.isExpressionAction()) {
                        failExpressionCount++;
                    } else if (currentVerifier.isPoseAction()) {
                        failPoseCount++;
                    } else {
                        failOtherCount++;
                    }
                } else if (state == FacialActionVerifier.VerifierState.TIME_OUT) {
                    if (currentVerifier.isExpressionAction()) {
                        timeoutExpressionCount++;
                    } else if (currentVerifier.isPoseAction()) {
                        timeoutPoseCount++;
                    } else {
                        timeoutOtherCount++;
                    }
                }
            }catch (NullPointerException e){
                // A NullPointerException while counting makes this call return null without
                // picking a new action.
                return null;
            }

            // Once the session is decided no further action is issued, and callers get null.
            if (getLivenessResult() != LivenessResult.UNKNOWN) {
                return null;
            }

            //remove the historical action from actionIds
            if (ApplicationParameters.NO_DUPLICATE_ACTION) {
                for (Integer res : actionHistory) {
                    removeAction(actionIds, res);
                }
            }
            //remove the opposite of the last action from actionIds
            if (!actionHistory.isEmpty()) {
                int lastIndex = actionHistory.size() - 1;
                int lastAction = actionHistory.get(lastIndex);
                int negative = -1;
                if (lastAction == 54) {
                    negative = 53;
                } else if (lastAction == 53) {
                    negative = 54;
                } else if (lastAction == 51) {
                    negative = 52;
                } else if (lastAction == 52) {
                    negative = 51;
                }
                removeAction(actionIds, negative);
            }

            //if it is final Action
            if (getPassCount() == (requiredPasses - 1)) {
                if (passExpressionCount == 0 && ApplicationParameters.MUST_DO_EXP) {
                    removeAction(actionIds, 54);
                    removeAction(actionIds, 53);
                    removeAction(actionIds, 51);
                    removeAction(actionIds, 52);
                }
                if (passPoseCount == 0 && ApplicationParameters.MUST_DO_POSE) {
                    removeAction(actionIds, 3);
                    removeAction(actionIds, 4);
                    removeAction(actionIds, 1);
                    removeAction(actionIds, 2);
                }
            }

            // nextInt throws IllegalArgumentException if every id was removed and the list is
            // empty.
            int index = random.nextInt(actionIds.size());//return random value between 0 inclusive and size exclusive
            int actionId = actionIds.get(index);
            actionHistory.add(actionId);

            BackendInitializer.recordActionStart(actionId);

            currentVerifier = new FacialActionVerifierImpl(verifierFactory.getSource(), actionId, semaphore, 10000, false);
        }
        return currentVerifier;
    }

    @Override
    public int getTotalCount() {
        return getPassCount() + getFailCount() + getTimeoutCount();
    }

    @Override
    public int getPassCount() {
        return passExpressionCount + passPoseCount;
    }

    @Override
    public int getFailCount() {
        return failExpressionCount + failPoseCount + failOtherCount;
    }

    @Override
    public int getTimeoutCount() {
        return timeoutExpressionCount + timeoutPoseCount + timeoutOtherCount;
    }

    @Override
    public LivenessResult getLivenessResult() {
        if (!verifyEnabled) {
            return LivenessResult.UNKNOWN;
        }
        // The checks run in order. With requiredPasses 3 and maxFailures 1: three passes and one
        // fail give IS_LIVENESS; two passes and one timeout give TIMEOUT; two fails and no timeout
        // give NOT_LIVENESS; one pass and one fail stay UNKNOWN.
        if (getPassCount() >= requiredPasses && (getFailCount() + getTimeoutCount()) <= maxFailures) {
            return LivenessResult.IS_LIVENESS;
        } else if (getTimeoutCount() != 0) {
            return LivenessResult.TIMEOUT;
        } else if (getFailCount() + getTimeoutCount() > maxFailures) {
            return LivenessResult.NOT_LIVENESS;
        }
        return LivenessResult.UNKNOWN;
    }

    @Override
    public void reset() {
    }


    private boolean removeAction(List<Integer> actionIds, Integer action){
        boolean removed = false;
        // Walks the list with its iterator so elements can be removed during the walk, comparing
        // with == on Integer; returns true if at least one element was removed.
        Iterator<Integer> iter = actionIds.iterator();
        while (iter.hasNext()) {
            if (iter.next() == action) {
                iter.remove();
                removed = true;
            }
        }
        return removed;
    }
}
