/*
 * Sends three home-list requests through RequestBuilder, each passing "POST" to setRelativeUrl,
 * enabling caching and reporting to the given callback. The trade list and advertisement requests
 * set a retry count of 60, and the merchant summary request sets none. The trade list and summary
 * requests send a RequestParams body, and the advertisement request sends no body.
 */
package com.fenvetix.qcodeapp.module.home.service;

import com.fenvetix.qcodeapp.net.endpoints.TradeEndpoints;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.RequestParams;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.net.endpoints.MerchantListEndpoints;

public class ListRequesterImpl implements ListRequester {
    @Override
    public void requestAdvertisement(JsonCallback callback) {
        // No parameters are attached, so the request carries only the endpoint address.
        RequestBuilder.createFromUrl(MerchantListEndpoints.MERCHANT_FIRST)
                .setRelativeUrl("POST")
                .setCallback(callback).setRetryCount(60).setCacheEnabled().execute();
    }

    @Override
    public void requestTradeList(int page,String shopNo, String loginName, String pageSize,JsonCallback callback) {
        // Values are put by name; page goes in as an int while every other value is a string.
        RequestParams params = new RequestParams();
        params.put("shopNo",shopNo);
        params.put("loginName",loginName);
        params.put("page",page);
        // the page size sent is always 10, the pageSize argument is not used
        params.put("pageSize","10");
        RequestBuilder.createFromUrl(TradeEndpoints.TRADE_QUERY)
                .setBody(params)
                .setRelativeUrl("POST")
                .setCallback(callback).setRetryCount(60).setCacheEnabled().execute();
    }

    @Override
    public void requestMercInfo(String loginName, String mercId,JsonCallback callback) {
        // The login name and merchant id are the only two parameters this request sends.
        RequestParams params = new RequestParams();
        params.put("loginName",loginName);
        params.put("mercId",mercId);
        RequestBuilder.createFromUrl(TradeEndpoints.TRADE_SUMMARY_QUERY)
                .setBody(params)
                .setRelativeUrl("POST")
                .setCallback(callback).setCacheEnabled().execute();
    }
}
