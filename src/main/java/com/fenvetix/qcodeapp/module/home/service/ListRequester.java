package com.fenvetix.qcodeapp.module.home.service;

import com.fenvetix.qcodeapp.net.callback.JsonCallback;

/**
 * Contract for the home list requests, namely a paged trade query, a merchant information query
 * and an advertisement query, each answered through a JSON callback.
 */
public interface ListRequester {
    void requestTradeList(int page, String shopNo, String loginName, String pageSize, JsonCallback jsonCallback);
    void requestMercInfo(String loginName, String mercId, JsonCallback jsonCallback);
    void requestAdvertisement(JsonCallback jsonCallback);
}
