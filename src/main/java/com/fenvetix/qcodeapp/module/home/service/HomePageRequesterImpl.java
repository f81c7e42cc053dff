/*
 * Fetches the home page advertisement data from the URL built for the "homePage" key and passes
 * the response to the caller's callback.
 */
package com.fenvetix.qcodeapp.module.home.service;

import com.fenvetix.qcodeapp.net.endpoints.MiscEndpoints;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;

public class HomePageRequesterImpl implements HomePageRequester {
    @Override
    public void requestHomePage(JsonCallback callback) {
        // The request enables caching but sets no retry count, unlike the list requests.
        RequestBuilder.createFromUrl(MiscEndpoints.getAdvertisementUrl("homePage"))
                .setRelativeUrl("GET")
                .setCallback(callback).setCacheEnabled().execute();
    }
}
