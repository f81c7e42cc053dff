package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Compares a session's images with the person's registered photo at the face service.
 * IOException means the service could not be reached, JSONException that its answer was not
 * understood.
 */
public interface FaceImageVerificationClientIf {
    void initClient(String startSessionURL, String verifyURL, String endSessionURL, AccessInfo accessInfo);

    /** Returns the session id. */
    String startSession(String userID, FaceImageVerificationParameter config) throws IOException, JSONException;

    void sendImageToVerify(String userID, List<DetectionFrame> imageList) throws IOException, JSONException;

    /** Blocks until the comparisons sent are answered. */
    FaceImageVerificationResult getVerificationResult() throws IOException, JSONException;

    String getSessionId();
}
