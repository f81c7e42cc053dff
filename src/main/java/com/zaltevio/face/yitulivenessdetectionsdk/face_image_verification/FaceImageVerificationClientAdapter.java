/*
 * Adapts the pair-verifier interface onto a face-image verification client by forwarding each call
 * to the wrapped client. Checked IOException and JSONException from the client are caught and
 * turned into a status code instead of being rethrown. endPairVerificationSession fetches the
 * outcome once and caches it, and the result and similarity getters read that cache. The expected
 * order is initClient, startSession, any number of pairVerify calls, endPairVerificationSession,
 * and then the getters.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.backend.FacePairVerifierClientIf;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;
import com.zaltevio.face.yitufaceverificationsdk.datatype.PairVerificationConfig;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class FaceImageVerificationClientAdapter implements FacePairVerifierClientIf {
    private static final String TAG = "FaceImageVerificationClientAdapter";

    // 0: ok, 2: server failure, 3: network failure
    private int mVerificationState = 0;

    /**
     * Stays null until endPairVerificationSession gets a result without an exception; the getters
     * fall back to defaults while it is null.
     */
    private FaceImageVerificationResult mFaceImageVerificationResult;
    private FaceImageVerificationClientIf mFaceImageVerificationClient;

    public FaceImageVerificationClientAdapter(FaceImageVerificationClientIf faceImageVerificationClient) {
        mFaceImageVerificationClient = faceImageVerificationClient;
    }

    @Override
    public void initClient(String startSessionUrl, String verifyUrl, String endSessionUrl, AccessInfo accessInfo) {
        mFaceImageVerificationClient.initClient(startSessionUrl, verifyUrl, endSessionUrl, accessInfo);
    }

    @Override
    public void startSession(String idCardNumberOfHolder, String nameOfHolder, String idCardNumberOfAgent, PairVerificationConfig pairVerificationConfig) {
        // init verify info
        FaceImageVerificationParameter faceImageVerificationParameter
                = new FaceImageVerificationParameter(pairVerificationConfig.getPairVerificationNum());
        try {
            mFaceImageVerificationClient.startSession(idCardNumberOfHolder, faceImageVerificationParameter);
        } catch (IOException e) {
            mVerificationState = 3;
        } catch (JSONException e) {
            mVerificationState = 2;
        }
    }

    @Override
    public void pairVerify(String agentIdCardNumber, String agentName, String agentPhoto, List<DetectionFrame> pairVerificationImages, String localNumber) {
        try {
            // The session id comes from the wrapped client, so startSession must have succeeded
            // first or the client rejects the frames.
            mFaceImageVerificationClient.sendImageToVerify(getSessionId(), pairVerificationImages);
        } catch (IOException e) {
            LogUtil.e(TAG, "sendImageToVerify: ", e);
            mVerificationState = 3;
        } catch (JSONException e) {
            LogUtil.e(TAG, "sendImageToVerify: ", e);
            mVerificationState = 2;
        }
    }

    @Override
    public void endPairVerificationSession(int timeout) {
        try {
            // With the threaded implementation this call blocks until every outstanding verify
            // request has finished.
            mFaceImageVerificationResult = mFaceImageVerificationClient.getVerificationResult();
        } catch (IOException e) {
            LogUtil.e(TAG, "getVerificationResult: ", e);
            mVerificationState = 3;
        } catch (JSONException e) {
            LogUtil.e(TAG, "getVerificationResult: ", e);
            mVerificationState = 2;
        }
    }

    @Override
    public boolean isEndofPairVerification() {
        return false;
    }

    @Override
    public int getPairVerificationResult() {
        // -1 means no result has been cached yet, either because the session was not ended or
        // because fetching the result threw.
        return mFaceImageVerificationResult != null ? mFaceImageVerificationResult.result
                : -1;
    }

    @Override
    public float getPairVerificationSimilarity() {
        return mFaceImageVerificationResult != null ? (float) mFaceImageVerificationResult.similarity : 0;
    }

    @Override
    public int getPairVerificationStatus() {
        return mVerificationState;
    }

    @Override
    public long getAverageRTT() {
        // Timing data exists only on the concrete implementation; any other client reports 0.
        if (mFaceImageVerificationClient instanceof FaceImageVerificationClientImpl) {
            return ((FaceImageVerificationClientImpl) mFaceImageVerificationClient).getAverageRTT();
        }
        return 0;
    }

    @Override
    public String getSessionId() {
        return mFaceImageVerificationClient.getSessionId();
    }
}
