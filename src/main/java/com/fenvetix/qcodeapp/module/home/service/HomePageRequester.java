package com.fenvetix.qcodeapp.module.home.service;

import com.fenvetix.qcodeapp.net.callback.JsonCallback;

/**
 * Contract for fetching home page data, with the JSON callback receiving the server's response.
 */
public interface HomePageRequester {
    void requestHomePage(JsonCallback jsonCallback);
}
