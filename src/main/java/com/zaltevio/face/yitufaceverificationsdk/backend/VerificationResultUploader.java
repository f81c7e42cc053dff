/*
 * Builds a JSON report of a finished session and posts it, signed with the app's credentials, from
 * a new background thread that the caller never waits for. The action lists, user id and image
 * count are gathered into one request; any failure, including a non-zero "rtn" in the answer, ends
 * only in a log line.
 */
package com.zaltevio.face.yitufaceverificationsdk.backend;

import android.app.Activity;

import com.zaltevio.face.utilities.backend.RequestWithSignatureHelper;
import com.zaltevio.face.utilities.backend.ServiceURLs;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.ActionResult;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports a finished session to the service's user-status address: its result, score, the
 * actions asked with their outcomes, and how many images were kept. Runs on its own thread; a
 * failure is only logged.
 */
public class VerificationResultUploader {
    private static final String TAG = "VerificationResultUploader";
    private final AccessInfo accessInfo;
    /**
     * Sent as the x-device-id header; null leaves that header out.
     */
    private final String deviceId;

    public VerificationResultUploader(AccessInfo accessInfo, String deviceId) {
        this.accessInfo = accessInfo;
        this.deviceId = deviceId;
    }

    public void upload(Activity activity, final List<ActionResult> actionResults, final int resultType,
                       final float score, List<DetectionFrame> frames, final UserInfo userInfo,
                       final String sessionId) {
        // Counted on the caller's thread so the report holds the size at call time; a null list
        // counts as 0.
        final int imageCount = frames == null ? 0 : frames.size();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray types = new JSONArray();
                    JSONArray results = new JSONArray();
                    // A null list produces two empty arrays.
                    if (actionResults != null) {
                        for (ActionResult actionResult : actionResults) {
                            // Types and results are filled in the same order, so index i of both
                            // arrays describes the same action.
                            types.put(actionResult.actionType);
                            results.put(actionResult.actionResult);
                        }
                    }
                    JSONObject request = new JSONObject();
                    // A null userInfo is reported as an empty user id.
                    request.put("user_id", userInfo == null ? "" : userInfo.getUserId());
                    request.put("session_id", sessionId);
                    request.put("result_type", resultType);
                    // Widening the float exposes its binary value, e.g. 0.9f is sent as
                    // 0.8999999761581421.
                    request.put("similarity", (double) score);
                    request.put("action_types", types);
                    request.put("action_results", results);
                    request.put("image_count", imageCount);
                    // POST with a 5-second connect and 15-second read timeout; a non-200 status
                    // throws and is caught below.
                    JSONObject response = RequestWithSignatureHelper.requestWithSignature(
                            new URL(ServiceURLs.getStatusUploadURL()), "POST", accessInfo, deviceId,
                            request, 5000, 15000);
                    // A missing "rtn" makes getInt throw a JSONException, which the catch below
                    // logs.
                    if (response.getInt("rtn") != 0) {
                        LogUtil.w(TAG, "upload user status err " + response.optString("message"));
                    }
                } catch (Exception e) {
                    // Every failure stops here; the caller receives no result either way.
                    LogUtil.e(TAG, "cannot upload user status", e);
                }
            }
        }, "VerificationResultUploader").start();
    }
}
