/*
 * Turns account-verification arguments into POST request builders: each method fills a
 * RequestParams body with one entry per argument and targets a MerchantBindEndpoints URL. Query
 * and submit differ only in the endpoint and in the extra loginName and shopNo fields.
 */
package com.fenvetix.qcodeapp.module.merchantentry.net.impl;

import com.fenvetix.qcodeapp.module.merchantentry.net.AccountVerifyApi;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.RequestParams;
import com.fenvetix.qcodeapp.net.endpoints.MerchantBindEndpoints;

public class AccountVerifyApiImpl implements AccountVerifyApi {

    @Override
    public RequestBuilder queryAccountVerify(String accountNo, String accountName, String idcard,
                                             int merType, String licenseNo) {
        RequestParams params = new RequestParams();
        params.put("accountNo", accountNo);
        params.put("accountName", accountName);
        params.put("idcard", idcard);
        // merType is put as an int, unlike the string fields around it.
        params.put("merType", merType);
        params.put("licenseNo", licenseNo);
        return RequestBuilder.createFromUrl(MerchantBindEndpoints.MERCHANT_BIND_QUERY).setBody(params).setRelativeUrl("POST");
    }

    @Override
    public RequestBuilder submitAccountVerify(String loginName, String shopNo, String accountNo,
                                              String accountName, String idcard, int merType,
                                              String licenseNo) {
        // Same keys as queryAccountVerify for the shared fields, with loginName and shopNo added
        // first, sent to MERCHANT_BIND instead of MERCHANT_BIND_QUERY.
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("shopNo", shopNo);
        params.put("accountNo", accountNo);
        params.put("accountName", accountName);
        params.put("idcard", idcard);
        params.put("merType", merType);
        params.put("licenseNo", licenseNo);

        return RequestBuilder.createFromUrl(MerchantBindEndpoints.MERCHANT_BIND).setBody(params).setRelativeUrl("POST");
    }
}
