package com.zaltevio.face.utilities.datatype;

/**
 * The credentials of the app at the face service: its access id and its access key (hex), with
 * which requests are signed.
 */
public class AccessInfo {
    private final String accessId;
    private final String accessKey;

    public AccessInfo(String accessId, String accessKey) {
        this.accessId = accessId;
        this.accessKey = accessKey;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getAccessKey() {
        return accessKey;
    }
}
