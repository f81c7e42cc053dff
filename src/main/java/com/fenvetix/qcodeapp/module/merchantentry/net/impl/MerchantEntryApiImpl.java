/*
 * Builds the two POST requests under D0Endpoints: one opening a shop limit, one setting its invoke
 * flag.
 */
package com.fenvetix.qcodeapp.module.merchantentry.net.impl;

import com.fenvetix.qcodeapp.module.merchantentry.net.MerchantEntryApi;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.RequestParams;
import com.fenvetix.qcodeapp.net.endpoints.D0Endpoints;

public class MerchantEntryApiImpl implements MerchantEntryApi {

    @Override
    public RequestBuilder queryShopLimit(String shopNo, String openD0Type) {
        RequestParams params = new RequestParams();
        params.put("shopNo", shopNo);
        // The openD0Type argument is sent under the key limitType; SettlementModelActivity passes
        // the chosen settlement model here.
        params.put("limitType", openD0Type);
        return RequestBuilder.createFromUrl(D0Endpoints.D0_OPEN).setBody(params).setRelativeUrl("POST");
    }

    @Override
    public RequestBuilder updateInvokeFlag(String id, String shopNo, String isGrantAdmin) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("shopNo", shopNo);
        // isGrantAdmin is sent under the key invokeFlag, and the request goes to D0_AUTHORITY.
        params.put("invokeFlag", isGrantAdmin);
        return RequestBuilder.createFromUrl(D0Endpoints.D0_AUTHORITY).setBody(params).setRelativeUrl("POST");
    }
}
