/*
 * A stub client that accepts every call without doing anything and answers each query with null,
 * so callers must tolerate null session ids, results and action lists.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.ActionResult;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.util.List;

public class FaceImageVerificationClientMock implements FaceImageVerificationClientIf {
    @Override
    public void initClient(String startSessionURL, String verifyURL, String endSessionURL,
                           AccessInfo accessInfo) {
    }

    @Override
    public String startSession(String userID, FaceImageVerificationParameter config) {
        return null;
    }

    @Override
    public void sendImageToVerify(String userID, List<DetectionFrame> imageList) {
    }

    @Override
    public FaceImageVerificationResult getVerificationResult() {
        return null;
    }

    @Override
    public String getSessionId() {
        return null;
    }

    public List<ActionResult> getActionResults() {
        return null;
    }


}
