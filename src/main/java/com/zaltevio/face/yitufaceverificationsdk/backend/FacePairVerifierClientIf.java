package com.zaltevio.face.yitufaceverificationsdk.backend;

import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;
import com.zaltevio.face.yitufaceverificationsdk.datatype.PairVerificationConfig;

import java.util.List;

/**
 * A client that compares the images of a session with the person's registered photo at the face
 * service. Status: 0 ok, 1 server error, 2 SDK error, 3 network error.
 */
public interface FacePairVerifierClientIf {
    void initClient(String startSessionUrl, String verifyUrl, String endSessionUrl, AccessInfo accessInfo);

    void startSession(String idCardNumberOfHolder, String nameOfHolder, String idCardNumberOfAgent,
                      PairVerificationConfig pairVerificationConfig);

    void pairVerify(String agentIdCardNumber, String agentName, String agentPhoto,
                    List<DetectionFrame> pairVerificationImages, String localNumber);

    void endPairVerificationSession(int timeout);

    boolean isEndofPairVerification();

    int getPairVerificationResult();

    float getPairVerificationSimilarity();

    int getPairVerificationStatus();

    long getAverageRTT();

    String getSessionId();
}
