/*
 * Runs one face verification session against a signed HTTP service and collects its outcome.
 * initClient stores the URLs and resets per-session state, and startSession posts the verification
 * config and obtains a session id, decrypting a token when the server sends one. Each
 * sendImageToVerify call starts a background thread that posts one frame pair, records a
 * per-action result, and stores the session-level score and result when the server marks the
 * session final. getVerificationResult joins every thread before reading the shared fields, and
 * sendSessionResult uploads the action log sorted by order. Request threads and callers share
 * mVerifyNum, mActionResults and the timing lists, and each of these is updated under its own
 * lock.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

import android.util.Base64;

import com.zaltevio.face.utilities.algorithms.CipherHelper;
import com.zaltevio.face.utilities.algorithms.HexConverter;
import com.zaltevio.face.utilities.backend.RequestWithSignatureHelper;
import com.zaltevio.face.utilities.backend.ServiceURLs;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.ActionResult;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.Metric;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceImageVerificationClientImpl implements FaceImageVerificationClientIf,
        FaceImageVerificationNetworkMonitorIf {
    private static final String TAG = "FaceImageVerificationClientImpl";

    private URL mVerifyServiceURL = null;
    private URL mStartSessionURL = null;
    private URL mEndSessionURL = null;

    /**
     * Set to true by the first response whose session_result_flag is true, or by waitAllThreads
     * when no request thread was started; once it is true, sendImageToVerify starts nothing more.
     */
    private Boolean mIsSessionEnd = false;

    private String mDeviceId;
    private AccessInfo mAccessInfo;
    private FaceImageVerificationParameter mPairVerificationConfig;
    /**
     * Created in initClient, so initClient must run before sendImageToVerify or
     * getVerificationResult.
     */
    private List<Thread> mThreadList;

    // 0: success, 1: failure
    private int mPairVerificationResult = 1;
    /**
     * Only returned once the session has ended; before that the getter reports 0.
     */
    private float mPairVerificationScore = 0;

    /**
     * These counters are incremented by the request threads, one for each kind of failure.
     */
    private int mNetWorkFailure = 0;
    private int mServerFailure = 0;
    private int mSDKFailure = 0;

    private String mSessionId = "";

    /**
     * Makes waitAllThreads do its work only once per initClient; later calls return at once.
     */
    private Boolean mAllThreadStopped = false;

    /**
     * Incremented under this object's lock so that concurrent threads get distinct numbers 0, 1,
     * 2, and so on, assigned in the order the threads reach the lock.
     */
    private Integer mVerifyNum = 0;

    private int mTotalTraffic = 0;

    private long mLastRTT = 0;
    /**
     * Both lists are appended together under the start list's lock, so index i in each refers to
     * the same request.
     */
    private List<Long> mRequestStartTime = new ArrayList();
    private List<Long> mRequestEndTime = new ArrayList();

    private List<ActionResult> mActionResults = new ArrayList<>();
    /**
     * Sorts the live list in place by actionOrder, ascending, and returns that same list to the
     * caller.
     */
    public List<ActionResult> getActionResults() {
        Collections.sort(mActionResults,new Comparator<ActionResult>(){
                    public int compare(ActionResult arg0, ActionResult arg1) {
                        return (arg0.actionOrder == arg1.actionOrder) ? 0 : (arg0.actionOrder < arg1.actionOrder ? -1 : 1);
                    }
                });
        return mActionResults;
    }

    /**
     * Joins each thread, looping again if the join is interrupted, so every response has written
     * its results before anything reads them.
     */
    private void waitAllThreads() {
        if (!mAllThreadStopped) {
            for (Thread thread : mThreadList) {
                while (thread.isAlive()) {
                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                        LogUtil.w(TAG, "" + e);
                    }
                }
            }
            // When no request was ever started, the session is marked ended, so the getters return
            // the stored defaults of result 1 and score 0.
            if (mThreadList.size() == 0) {
                mIsSessionEnd = true;
            }
            mThreadList.clear();
            mAllThreadStopped = true;
        }
    }

    @Override
    public void initClient(String startSessionUrl, String verifyServiceUrl, String endSessionUrl, AccessInfo accessInfo) {
        // A malformed URL is only logged, and that URL and any that follow it keep their earlier
        // values.
        try {
            mStartSessionURL = new URL(startSessionUrl);
            mVerifyServiceURL = new URL(verifyServiceUrl);
            mEndSessionURL = new URL(endSessionUrl);
        } catch (MalformedURLException e) {
            LogUtil.e(TAG, "invalid url", e);
        }

        mAccessInfo = accessInfo;
        mIsSessionEnd = false;
        mAllThreadStopped = false;
        mVerifyNum = 0;
        // The list is cleared under the same lock that request threads use when adding to it.
        synchronized (mActionResults) {
            mActionResults.clear();
        }
        mPairVerificationResult = 1;
        mPairVerificationScore = 0;
        mThreadList = new ArrayList<>();

        mNetWorkFailure = 0;
        mServerFailure = 0;
        mSDKFailure = 0;
    }

    @Override
    public String startSession(String idNumber, FaceImageVerificationParameter faceImageVerificationParameter) throws IOException, JSONException {
        mPairVerificationConfig = faceImageVerificationParameter;
        LogUtil.e(TAG,"pairVerificationConfig num: "+faceImageVerificationParameter.getPairVerificationNum());
        JSONObject request = new JSONObject();

        request.put("user_id", idNumber);

        JSONObject verificationConfig = new JSONObject();
        // The number of query images is taken from the parameter's pair verification count.
        verificationConfig.put("query_image_number", faceImageVerificationParameter.getPairVerificationNum());
        verificationConfig.put("verify_type", ApplicationParameters.VERIFY_TYPE);
        verificationConfig.put("true_negative_rate", "99.99");

        request.put("verification_config",verificationConfig);

        // The helper is given 2000 and 15000 as its timeouts.
        JSONObject response = RequestWithSignatureHelper.requestWithSignature(mStartSessionURL, "POST",
                mAccessInfo, mDeviceId, request, 2000, 15000);

        int rtn = response.getInt("rtn");
        // A non-zero rtn raises an unchecked IllegalStateException carrying the server message,
        // which the adapter's IOException and JSONException handlers do not catch.
        if (rtn != 0) {
            LogUtil.e(TAG, "fail to start session, with rtn: " + rtn);
            LogUtil.e(TAG, " with message: " + response.getString("message"));

            throw new IllegalStateException("无法启动比对会话: " + response.getString("message"));
        }

        // The token is base64-decoded and decrypted with AES-128-CBC, using the hex-decoded access
        // key as the key. Any failure leaves mSessionId empty, which makes sendImageToVerify throw
        // "session not started".
        if (response.has("session_token")) {
            try {
                byte[] cipherText = Base64.decode(response.getString("session_token"), Base64.NO_WRAP);
                byte[] key = HexConverter.hexToBytes(mAccessInfo.getAccessKey());
                mSessionId = new String(CipherHelper.decryptAES128CBC(cipherText, key));
            } catch (Exception e) {
                LogUtil.e(TAG, "invalid session_token " + response.getString("session_token"), e);
                mSessionId = "";
            }
        } else {
            mSessionId = response.getString("session_id");
        }
        return mSessionId;
    }

    /**
     * Sorts the actions by order and then builds four parallel arrays, so position i in every
     * array describes the same action. For example, actions with orders 1 and 0 are sent as order
     * 0 first. A failed action contributes its default verify fields, because only its order and
     * type were set.
     */
    public void sendSessionResult() throws IOException, JSONException {
        Collections.sort(mActionResults,new Comparator<ActionResult>(){
            public int compare(ActionResult arg0, ActionResult arg1) {
                return (arg0.actionOrder == arg1.actionOrder) ? 0 : (arg0.actionOrder < arg1.actionOrder ? -1 : 1);
            }
        });
        List actionTypeList = new ArrayList<>();
        List actionResultList = new ArrayList<>();

        List verificationResultList = new ArrayList<>();
        List verificationScoreList = new ArrayList<>();

        for (ActionResult actionResult:mActionResults) {
            actionTypeList.add(actionResult.actionType);
            actionResultList.add(actionResult.actionResult);

            verificationResultList.add(actionResult.verifyResult);
            verificationScoreList.add(actionResult.verifyScore);
        }

        JSONObject request = new JSONObject();


        request.put("action_types", new JSONArray(actionTypeList));
        request.put("action_results", new JSONArray(actionResultList));
        request.put("pair_verify_results", new JSONArray(verificationResultList));
        request.put("pair_verify_similarities", new JSONArray(verificationScoreList));

        JSONObject response = RequestWithSignatureHelper.requestWithSignature(
                new URL(ServiceURLs.getStatusUploadURL()), "POST", mAccessInfo, mDeviceId, request, 5000, 15000);
        int rtn = response.getInt("rtn");
        // A rejected upload is only logged and does not throw.
        if (rtn != 0) {
            LogUtil.w(TAG, "upload log err " + response.getString("message"));
        }
    }

    /**
     * Does nothing once the session has ended, and ignores lists with fewer than two frames.
     */
    @Override
    public void sendImageToVerify(String sessionId, List<DetectionFrame> actionList) {
        if (!mIsSessionEnd) {
            if (mSessionId.isEmpty()) {
                throw new IllegalStateException("session not started");
            }
            if (actionList.size() < 2) {
                return;
            }

            // A failed action is recorded with only its order and type, and no request is sent for
            // it.
            if (!actionList.get(0).actionSucc) {
                ActionResult actionResult = new ActionResult();
                actionResult.actionOrder = actionList.get(0).actionOrder;
                actionResult.actionType = actionList.get(0).actionType;
                synchronized (mActionResults) {
                    mActionResults.add(actionResult);
                }
                LogUtil.e(TAG,"动作检测失败, 不发送身份认证请求");
                return;
            }

            byte[] frame1JpegBinary=new byte[0], frame2JpegBinary=new byte[0];
            // The first frame is used as the query image only when its actionOrder is 0; otherwise
            // an empty array is sent. The second frame always supplies the action image.
            if (actionList.get(0).actionOrder == 0) frame1JpegBinary = actionList.get(0).image;
            frame2JpegBinary = actionList.get(1).image;
            byte[] queryImageContent = frame1JpegBinary;
            byte[] queryImageContentAction = frame2JpegBinary;

            // actionList is read again inside the thread, so the caller should leave it unchanged
            // until the request finishes.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject request = new JSONObject();

                    int verifyNum;
                    synchronized (FaceImageVerificationClientImpl.this) {
                        verifyNum = mVerifyNum;
                        mVerifyNum++;
                    }
                    try {
                        request.put("verify_num", verifyNum);
                        request.put("session_id", mSessionId);
                        request.put("query_image_content", Base64.encodeToString(queryImageContent, Base64.NO_WRAP));
                        request.put("query_image_content_action", Base64.encodeToString(queryImageContentAction, Base64.NO_WRAP));
                    } catch (JSONException e) {
                        LogUtil.e(TAG, "fail to makeup request", e);
                        mSDKFailure++;
                        return;
                    }

                    try {
                        long startTime = System.currentTimeMillis();

                        JSONObject response = RequestWithSignatureHelper.requestWithSignature(
                                mVerifyServiceURL, "POST", mAccessInfo, mDeviceId, request, 5000, 15000);

                        long endTime = System.currentTimeMillis();
                        synchronized (mRequestStartTime) {
                            mRequestStartTime.add(startTime);
                            mRequestEndTime.add(endTime);
                        }

                        // When several requests overlap, the one that finishes last sets this
                        // value.
                        mLastRTT = endTime - startTime;
                        Metric.insert("verify_debug_info", "RTT", mLastRTT+"");

                        int rtn = response.getInt("rtn");
                        if (rtn != 0) {
                            LogUtil.e(TAG, "request error " + response.getString("message"));

                            mServerFailure++;
                        } else {
                            boolean sessionResultFlag = response.getBoolean("session_result_flag");
                            // The outer check skips the lock in the common case. The inner check
                            // under the lock makes sure only the first response marked final sets
                            // the session score and result.
                            if (sessionResultFlag && !mIsSessionEnd) {
                                synchronized (FaceImageVerificationClientImpl.this) {
                                    if (!mIsSessionEnd) {
                                        mPairVerificationScore = (float) response.getDouble("session_pair_verify_similarity");
                                        mPairVerificationResult = response.getInt("session_pair_verify_result");
                                        mIsSessionEnd = sessionResultFlag;
                                    }
                                }
                            }

                            double pairVerifySimilarity = response.getDouble("pair_verify_similarity");
                            int pairVerifyResult = response.getInt("pair_verify_result");

                            // Each successful response is recorded with actionResult 0 and the
                            // pair's own result and similarity, whether or not the session has
                            // ended.
                            int actionType = actionList.get(0).actionType;
                            ActionResult actionResult = new ActionResult();
                            actionResult.actionType = actionType;
                            actionResult.actionOrder = actionList.get(0).actionOrder;
                            actionResult.actionResult = 0;
                            actionResult.verifyResult = pairVerifyResult;
                            actionResult.verifyScore = pairVerifySimilarity;

                            synchronized (mActionResults) {
                                mActionResults.add(actionResult);
                            }
                        }

                    } catch (JSONException e) {
                        LogUtil.e(TAG, "ServerFail: ", e);
                        mServerFailure++;
                    } catch (IOException e) {
                        LogUtil.e(TAG, "NetworkFail:", e);
                        mNetWorkFailure++;
                    }
                }
            });
            t.start();
            // The thread is added after it starts, and waitAllThreads later joins it.
            mThreadList.add(t);
        }
    }

    /**
     * Blocks until every request thread is done and then reads the outcome. The result is 0 only
     * when the session ended with a server result of 0, and the similarity is 0 when the session
     * did not end.
     */
    @Override
    public FaceImageVerificationResult getVerificationResult() {
        FaceImageVerificationResult result = new FaceImageVerificationResult();

        waitAllThreads();
        result.result = getPairVerificationResult();
        result.similarity = getPairVerificationSimilarity();

        return result;
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    private float getPairVerificationSimilarity() {
        waitAllThreads();

        if (!mIsSessionEnd) {
            LogUtil.e(TAG, "get pair verify similarity before session ended");
            return (float) 0.0;
        }

        return mPairVerificationScore;
    }

    private int getPairVerificationResult() {
        waitAllThreads();
        // For example, a session that ended with result 0 gives 0, while one that ended with
        // result 1, or never ended, gives 1.
        return (mIsSessionEnd && mPairVerificationResult == 0) ? 0 : 1;
    }

    /**
     * Adds up the durations of all recorded requests, but only when the stored session result is
     * 0; for example, requests of 120 ms and 80 ms give 200. Otherwise the method returns 0.
     */
    @Override
    public long getAverageRTT() {
        long averageRTT = 0;
        if (mPairVerificationResult == 0) {
            for (int i = 0; i < mRequestEndTime.size(); i++) {
                averageRTT += mRequestEndTime.get(i) - mRequestStartTime.get(i);
            }
        }
        return averageRTT;
    }

    @Override
    public long getLastRTT() {
        return mLastRTT;
    }
}
