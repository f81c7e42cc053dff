/*
 * Builds merchant requests by filling a RequestParams body and wrapping it in a RequestBuilder for
 * a fixed endpoint; nothing is sent until the caller executes the builder.
 */
package com.fenvetix.qcodeapp.module.login.models.net.impl;

import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.module.login.models.net.MerchantApi;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.RequestParams;
import com.fenvetix.qcodeapp.net.endpoints.MerchantListEndpoints;
import com.fenvetix.qcodeapp.net.endpoints.UserEndpoints;

/**
 * 商户Api
 */
public class MerchantApiImpl implements MerchantApi {

    @Override
    public RequestBuilder login (String loginName, String password,
                                 String btoken, String checkCode) {
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", password);
        // btoken and checkCode are sent only as a pair: if either is empty, both are left out and
        // only loginName and password go out.
        if (StringUtils.isNotEmpty(btoken) && StringUtils.isNotEmpty(checkCode)) {
            params.put("btoken", btoken);
            params.put("checkCode", checkCode);
        }
        return RequestBuilder.createFromUrl(UserEndpoints.USER_LOGIN)
                .setBody(params).setRelativeUrl("POST");
    }

    @Override
    public RequestBuilder fetchMerchant (String merchantId) {
        RequestParams params = new RequestParams();
        // WelcomeActivity calls this with the id from the default-merchant response.
        params.put("id", merchantId);
        return RequestBuilder.createFromUrl(MerchantListEndpoints.MERCHANT_DETAILS)
                .setBody(params).setRelativeUrl("POST");
    }
}
