/*
 * Holds settings paths as constants fixed at class initialization, plus a per-call builder for the
 * refund-password query URL.
 */
package com.fenvetix.qcodeapp.net.endpoints;

import com.fenvetix.qcodeapp.net.endpoints.config.EndpointProvider;

public class SettingsEndpoints {
    public static final String STORE_SWITCH = EndpointProvider.getInstance().settingsStoreSwitch;
    public static final String NOTICE_SWITCH = EndpointProvider.getInstance().settingsNoticeSwitch;
    public static final String SWITCH_QUERY = EndpointProvider.getInstance().settingsSwitchQuery;
    public static final String REFUND_PASSWD_MODIFY = EndpointProvider.getInstance().settingsRefundPasswdModify;

    public static String getRefundPasswdQueryUrl(String shopNo, String termNo) {
        // Example: shopNo "S1" and termNo "T2" give settingsRefundPasswdQuery +
        // "?shopNo=S1&termNo=T2", with the values inserted unchanged.
        return EndpointProvider.getInstance().settingsRefundPasswdQuery + "?shopNo=" + shopNo + "&termNo=" + termNo;
    }
}
