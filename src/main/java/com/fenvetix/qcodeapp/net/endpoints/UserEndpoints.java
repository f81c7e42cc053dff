/*
 * Holds user and check-code paths as constants fixed at class initialization, and builds the
 * check-code verification URL on each call.
 */
package com.fenvetix.qcodeapp.net.endpoints;

import com.fenvetix.qcodeapp.net.endpoints.config.EndpointProvider;

public class UserEndpoints {
    public static final String USER_LOGIN = EndpointProvider.getInstance().userLogin;
    public static final String USER_LOGOUT = EndpointProvider.getInstance().userLogout;
    public static final String USER_REGIST = EndpointProvider.getInstance().userRegist;
    public static final String PASSWORD_FORGET = EndpointProvider.getInstance().userPasswordForget;
    public static final String USER_REFRESH = EndpointProvider.getInstance().userRefresh;
    public static final String CHECK_CODE_FETCH = EndpointProvider.getInstance().checkcodeGet;

    public static String getCheckCodeCheckUrl(String btoken, String checkCode, String mobileNum, String checkCodeType) {
        // Parameters follow in a fixed order, btoken, checkCode, mobileNum, checkCodeType, joined
        // with & after a single ?; each value is inserted unchanged, so a null one becomes "null".
        return EndpointProvider.getInstance().checkcodeCheck +
                "?btoken=" + btoken +
                "&checkCode=" + checkCode +
                "&mobileNum=" + mobileNum +
                "&checkCodeType=" + checkCodeType
                ;
    }
}
