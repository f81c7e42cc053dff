package com.zaltevio.face.utilities.datatype;

/**
 * The person a session checks: the user id at the face service (the citizen id unless told
 * otherwise), a name, and the app's credentials.
 */
public class UserInfo {
    private final String userId;
    private final AccessInfo accessInfo;
    private final String citizenId;
    private final String userName;

    public UserInfo(String userId, AccessInfo accessInfo) {
        this.userId = userId;
        this.accessInfo = accessInfo;
        this.citizenId = userId;
        this.userName = "";
    }

    public String getUserId() {
        return userId;
    }

    public String getCitizenId() {
        return citizenId;
    }

    public String getUserName() {
        return userName;
    }

    public AccessInfo getAccessInfo() {
        return accessInfo;
    }
}
