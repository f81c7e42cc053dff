package com.zaltevio.face.databaseimagesdk.fanpaizhao;

/**
 * The host's end of an ID-photo registration. Failure codes: 1 photo rejected, 2 network error.
 */
public interface UserImageRegistrationHandlerIf {
    void onImageTaken(byte[] imageData);

    void onImageUploadSuccess();

    void onImageUploadFail(int code, String message);
}
