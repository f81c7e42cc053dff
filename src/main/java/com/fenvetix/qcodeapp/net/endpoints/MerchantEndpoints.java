/*
 * Gives merchant paths in two ways: four constants fixed at class initialization, and methods that
 * read EndpointProvider on each call and, for three of them, append one query parameter.
 */
package com.fenvetix.qcodeapp.net.endpoints;

import com.fenvetix.qcodeapp.net.endpoints.config.EndpointProvider;

public class MerchantEndpoints {
    public static final String MERCHANT_BASE_INFO = EndpointProvider.getInstance().merchantBaseInfo;
    public static final String MERCHANT_SETTLEMENT_INFO = EndpointProvider.getInstance().merchantSettlementInfo;
    public static final String BUS_LICENSE_NO_QUERY = EndpointProvider.getInstance().merchantBusLicenseNoQuery;
    public static final String BUS_LICENSE_NO = EndpointProvider.getInstance().merchantBusLicenseNo;

    public static String getInvitationUrl(String invitationCode) {
        // The code is appended as is, e.g. "X1" gives merchantInvitation + "?invitationCode=X1"; a
        // null argument becomes the text "null".
        return EndpointProvider.getInstance().merchantInvitation + "?invitationCode=" + invitationCode;
    }

    public static String getSensitiveUrl(String merchantName) {
        return EndpointProvider.getInstance().merchantSensitive + "?merchantName=" + merchantName;
    }

    public static String getMccUrl() {
        return EndpointProvider.getInstance().merchantMcc;
    }

    public static String getClientLocationInfoUrl() {
        return EndpointProvider.getInstance().locationClientInfo;
    }

    public static String getCardBinInfoUrl(String cardNo) {
        // The parameter name is the lower-case cardno, and the card number goes in unchanged after
        // it.
        return EndpointProvider.getInstance().merchantCardBinInfo + "?cardno=" + cardNo;
    }

    public static String getBankListUrl() {
        return EndpointProvider.getInstance().merchantBankList;
    }
}
