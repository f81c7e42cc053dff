/*
 * Hands out the liveness detection fragment by passing every argument, in the same order, to
 * LivenessDetectionFragment.newInstance; the class keeps no state of its own.
 */
package com.zaltevio.face.yitufaceverificationsdk;

import android.app.Activity;

import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.yitufaceverificationsdk.backend.FacePairVerifierClientIf;
import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessDetectionParameter;
import com.zaltevio.face.yitufaceverificationsdk.fragment.LivenessDetectionFragment;
import com.zaltevio.face.yitufaceverificationsdk.handler.LivenessVerificationHandlerIf;

/**
 * Entry of the older SDK interface, which LivenessDetectionSDK wraps.
 */
public class YituFaceVerificationSDK {
    /**
     * autoStart and the other arguments are not checked here; the fragment's factory decides what
     * they mean.
     */
    public LivenessDetectionFragment getLivenessDetectionFragment(Activity activity, UserInfo userInfo,
                                                                  LivenessDetectionParameter parameter,
                                                                  LivenessVerificationHandlerIf handler,
                                                                  FacePairVerifierClientIf pairVerifierClient,
                                                                  boolean autoStart) {
        return LivenessDetectionFragment.newInstance(activity, userInfo, parameter, handler, pairVerifierClient, autoStart);
    }
}
