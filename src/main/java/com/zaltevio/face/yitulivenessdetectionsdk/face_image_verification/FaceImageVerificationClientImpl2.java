/*
 * Runs a single 1:1 face verification per session against a signed HTTP service and keeps the
 * outcome for later reads. initClient must come first: it parses the three URLs and resets the
 * counters, result fields and worker-thread list. startSession only records the user id.
 * sendImageToVerify then either records a failed action locally or posts the first frame's image
 * from a background thread, which writes the result, similarity, session id and an ActionResult
 * into shared fields. getVerificationResult joins those threads before reading, and
 * sendSessionResult uploads the collected ActionResults to the status endpoint.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

import android.util.Base64;

import com.zaltevio.face.utilities.backend.RequestWithSignatureHelper;
import com.zaltevio.face.utilities.backend.ServiceURLs;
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

public class FaceImageVerificationClientImpl2 implements FaceImageVerificationClientIf,
                                    FaceImageVerificationNetworkMonitorIf {
    private final static String TAG = "FaceImageVerificationClientImpl2";
    private FaceImageVerificationParameter mPairVerificationConfig;

    private URL mVerifyServiceURL = null;
    private URL mStartSessionURL = null;
    private URL mEndSessionURL = null;
    private AccessInfo mAccessInfo;
    private String mUserId;
    private String mDeviceId;
    /**
     * Becomes true when the server accepts the verification, or in waitAllThreads when no request
     * thread was ever started; the result getters only use stored values once it is set.
     */
    private Boolean mIsSessionEnd = false;
    /**
     * 0 means the pair matched, and getPairVerificationResult reports any other value as 1.
     * Starting at 1 makes a session with no successful response read as a failure.
     */
    private int mPairVerificationResult = 1;
    private float mPairVerificationScore = 0;
    private int mNetworkFailure = 0;
    private int mServerFailure = 0;
    private int mSDKFailure = 0;
    private List<Thread> mThreadList;
    /**
     * Replaced by startSession, then by the server's logid after a successful verification.
     */
    private String mSessionId = "onlyliveness";
    /**
     * Set by the first waitAllThreads so that later calls skip the joining until initClient clears
     * it.
     */
    private Boolean mAllThreadStopped = false;
    /**
     * Serves both as the once-per-session counter and as the lock guarding it.
     */
    private Integer mVerifyNum = 0;
    private int mTotalTraffic = 0;

    // RTT from java client, for debugging purpose
    private long mLastRTT = 0;
    /**
     * A start time is appended before each request, but an end time only after a response arrives,
     * so the end list can be shorter when a request throws IOException.
     */
    private List<Long> mRequestStartTime = new ArrayList<>();
    private List<Long> mRequestEndTime = new ArrayList<>();

    /**
     * Sorts the shared list in place by ascending actionOrder and returns the list itself.
     * Collections.sort is stable, so entries with equal actionOrder keep their insertion order.
     */
    public List<ActionResult> getActionResults() {
        Collections.sort(mActionResults, new Comparator<ActionResult>() {
            @Override
            public int compare(ActionResult t1, ActionResult t2) {
                return t1.actionOrder == t2.actionOrder ? 0 :t1.actionOrder < t2.actionOrder ? -1 : 1 ;
            }
        });
        return this.mActionResults;

    }
    private List<ActionResult> mActionResults = new ArrayList<>();

    /**
     * Blocks the caller until every started request thread has finished, joining again after an
     * interrupt until the thread is no longer alive.
     */
    private void waitAllThreads() {
        if (!mAllThreadStopped) {
            for (Thread t : mThreadList) {

                while (t.isAlive()) {
                    try {
                        t.join();
                    } catch (InterruptedException e) {
                        LogUtil.w(TAG, ""+e);
                    }
                }
            }
            // With no thread, no request was sent, for example because the action failed. The
            // session is then marked ended, and the getters return the initial result 1 and
            // similarity 0 without logging.
            if (mThreadList.size() == 0) {
                mIsSessionEnd = true;
            }
            mThreadList.clear();
            mAllThreadStopped = true;
        }
    }

    @Override
    public void initClient(String startSessionURL, String verifyURL, String endSessionURL,
                           AccessInfo accessInfo) {
        // A malformed URL is only logged, and the matching field keeps its previous value, which
        // is null before the first call.
        try {
            mStartSessionURL = new URL(startSessionURL);
            mVerifyServiceURL = new URL(verifyURL);
            mEndSessionURL = new URL(endSessionURL);
        } catch (MalformedURLException e) {
            LogUtil.e(TAG, "invalid url", e);
        }
        mAccessInfo = accessInfo;
        // Resets the per-session state so the same client can run another verification; the RTT
        // timing lists are not cleared here.
        mIsSessionEnd = false;
        mAllThreadStopped = false;
        mVerifyNum = 0;
        synchronized (mActionResults) {
            mActionResults.clear();
        }
        mPairVerificationResult = 1;
        mPairVerificationScore = 0;
        mThreadList = new ArrayList<Thread>();
        mSDKFailure = 0;
        mServerFailure = 0;
        mNetworkFailure = 0;

    }


    /**
     * Makes no network call and ignores config. It stores the user id that the verify request
     * later sends and sets a placeholder session id, which a response's logid replaces.
     */
    @Override
    public String startSession(String userID, FaceImageVerificationParameter config) {
        mUserId = userID;
        mSessionId= "invalid";
        return mSessionId;
    }

    /**
     * 将各动作的检测及比对结果上传到服务器。
     */
    public void sendSessionResult() throws IOException,JSONException {


        // Sorting by actionOrder makes the four arrays below list actions in the order they were
        // performed.
        Collections.sort(mActionResults, new Comparator<ActionResult>() {
            @Override
            public int compare(ActionResult t1, ActionResult t2) {
                return t1.actionOrder == t2.actionOrder ? 0 :t1.actionOrder < t2.actionOrder ? -1 : 1 ;
            }
        });


        // The local mActionResults shadows the field, so the loop names this.mActionResults. Each
        // result fills the same index in all four arrays; two results give four arrays of length
        // two.
        List<Integer> mActionTypes = new ArrayList<>();
        List<Integer> mActionResults = new ArrayList<>();
        List<Integer> mVerifyResults = new ArrayList<>();
        List<Double> mVerifySimilarities = new ArrayList<>();

        for (ActionResult mActionResult: this.mActionResults) {
            mActionTypes.add(mActionResult.actionType);
            mActionResults.add(mActionResult.actionResult);
            mVerifyResults.add(mActionResult.verifyResult);
            mVerifySimilarities.add(mActionResult.verifyScore);
        }



        JSONObject request = new JSONObject();
        request.put("action_types", new JSONArray(mActionTypes));
        request.put("action_results", new JSONArray(mActionResults));
        request.put("pair_verify_results", new JSONArray(mVerifyResults));
        request.put("pair_verify_similarities", new JSONArray(mVerifySimilarities));
        JSONObject response = RequestWithSignatureHelper.requestWithSignature(
                new URL(ServiceURLs.getStatusUploadURL()),
                "POST",
                mAccessInfo,
                mDeviceId,
                request,
                5000,
                15000);


        // A non-zero rtn is only logged, not thrown; getInt throws JSONException when rtn is
        // absent.
        if(response.getInt("rtn") != 0) {
            LogUtil.w(TAG, "upload log err " + response.getString("message"));
        }

    }





    /**
     * Precondition: actionImages is non-empty, because only its first frame is read. The first
     * call per session claims the single verification slot, and later calls, or calls after the
     * session has ended, return without doing anything.
     */
    @Override
    public void sendImageToVerify(final String userID, final List<DetectionFrame> actionImages) {
        if (!mIsSessionEnd) {
            if (mSessionId.isEmpty()) {
                throw new IllegalStateException("session not started");
            }
            synchronized (mVerifyNum) {
                // The counter is reset only by initClient, so at most one verification request is
                // made per session.
                if (mVerifyNum > 0) {
                    return; // 1:1 only accept one verification.
                }
                mVerifyNum++;
            }
            // send image
            if (!actionImages.get(0).actionSucc) {

                // A failed action is recorded with only its order and type, and no request is
                // made. waitAllThreads then sees no thread and ends the session with a failing
                // result.
                ActionResult mActionResult = new ActionResult();

                mActionResult.actionOrder = actionImages.get(0).actionOrder;
                mActionResult.actionType = actionImages.get(0).actionType;

                synchronized (this.mActionResults) {
                    this.mActionResults.add(mActionResult);
                }
                LogUtil.e(TAG, "动作检测失败, 不发送身份认证请求");

            } else {
                // The image bytes are captured before the thread starts, and the request carries
                // mUserId from startSession rather than the userID argument.
                final byte[] queryImageContent = actionImages.get(0).image;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject request = new JSONObject();
                        try {
                            request.put("user_id", mUserId);
                            // NO_WRAP keeps the Base64 text free of line breaks inside the JSON
                            // string.
                            request.put("query_image_content",
                                    Base64.encodeToString(queryImageContent, Base64.NO_WRAP));
                        } catch (JSONException e) {
                            LogUtil.e(TAG, "fail to makeup request", e);
                            mSDKFailure++;
                            return; // not retry if programming error
                        }

                        try {

                            long tmpRequestStartTime = System.currentTimeMillis();
                            mRequestStartTime.add(tmpRequestStartTime);
                            JSONObject response = RequestWithSignatureHelper.requestWithSignature(
                                    mVerifyServiceURL,
                                    "POST",
                                    mAccessInfo,
                                    mDeviceId,
                                    request,
                                    5000,
                                    15000) ;

                            long tmpRequestEndTime = System.currentTimeMillis();
                            mRequestEndTime.add(tmpRequestEndTime);
                            mLastRTT = tmpRequestEndTime - tmpRequestStartTime;
                            Metric.insert("verify_debug_info", "RTT", ""+mLastRTT);


                            // A non-zero rtn counts as a server failure but leaves the session
                            // open, so the getters keep reporting result 1 and similarity 0.
                            if (response.getInt("rtn") != 0) {
                                // 服务端错误, 不结束流程
                                LogUtil.e(TAG, "request error " + response.getString("message"));
                                mServerFailure++;
                            } else {
                                // 检测完成
                                mIsSessionEnd =  true;
                                // On success the server's values become the session outcome; for
                                // example, pair_verify_result 0 with similarity 87.5 makes
                                // getVerificationResult report 0 and 87.5.
                                mPairVerificationResult = response.getInt("pair_verify_result");
                                mPairVerificationScore = (float) response.getDouble("pair_verify_similarity");
                                if (response.has("logid")) mSessionId = response.getString("logid");
                                else mSessionId = "invalid";

                                //  记录该动作的比对结果：
                                int actionType =  actionImages.get(0).actionType;

                                ActionResult mActionResult = new ActionResult();

                                mActionResult.actionType = actionType;
                                mActionResult.actionOrder = actionImages.get(0).actionOrder;
                                // 0 marks the action itself as passed, since only frames with
                                // actionSucc reach this branch.
                                mActionResult.actionResult = 0;
                                mActionResult.verifyResult = mPairVerificationResult;
                                mActionResult.verifyScore = mPairVerificationScore;

                                synchronized (mActionResults) {
                                    mActionResults.add(mActionResult);
                                }

                            }



                        } catch (JSONException e) {
                            // Neither kind of failure ends the session, so the getters still
                            // report a failing result.
                            LogUtil.e(TAG, "ServerFail: ", e);
                            // 服务器端出错
                            mServerFailure++;
                        } catch (IOException e) {
                            // 终端网络错误
                            LogUtil.e(TAG, "NetworkFail:", e);
                            mNetworkFailure++;
                        }
                    }
                });
                thread.start();
                mThreadList.add(thread); // save thread reference for SessionEnd
            }
        }
    }

    /**
     * Blocks until any request thread finishes, then reads the outcome through the two getters
     * below.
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

    /**
     * Returns the stored similarity only after the session has ended; otherwise it logs and
     * returns 0.
     */
    private float getPairVerificationSimilarity() {
        waitAllThreads();
        if (mIsSessionEnd) return mPairVerificationScore;
        LogUtil.e(TAG, "get pair verify similarity before session ended");
        return 0;
    }

    /**
     * Reports 0 only for an ended session whose server result is 0, and 1 in every other case.
     */
    private int getPairVerificationResult() {
        waitAllThreads();
        if (mIsSessionEnd && mPairVerificationResult == 0) return 0;
        return 1;
    }

    /**
     * Adds up end minus start for each recorded end time, pairing it with the start at the same
     * index. For example, requests of 350 and 200 give 550; any result other than 0 gives 0.
     */
    @Override
    public long getAverageRTT() {
        // return 0 when verify fail.
        long cumulatedRTT = 0;
        if (mPairVerificationResult == 0) {
            for (int i = 0 ; i < mRequestEndTime.size(); i++) {
                cumulatedRTT = cumulatedRTT + (mRequestEndTime.get(i) - mRequestStartTime.get(i));
            }
        }
        return cumulatedRTT;
    }

    @Override
    public long getLastRTT() {
        return mLastRTT;
    }
}
