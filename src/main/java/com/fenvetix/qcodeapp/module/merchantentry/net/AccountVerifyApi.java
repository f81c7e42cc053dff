/*
 * Builds the requests that check a settlement account against the holder's name, ID and licence,
 * and that submit it for a shop.
 */
package com.fenvetix.qcodeapp.module.merchantentry.net;

import com.fenvetix.qcodeapp.net.RequestBuilder;

public interface AccountVerifyApi {

    RequestBuilder queryAccountVerify(String accountNo, String accountName, String idcard, int merType, String licenseNo);

    RequestBuilder submitAccountVerify(String loginName, String shopNo, String accountNo, String accountName, String idcard, int merType, String licenseNo);
}
