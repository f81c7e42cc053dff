/*
 * Declares token requests, each returned as a RequestBuilder the caller executes.
 */
package com.fenvetix.qcodeapp.module.login.models.net;

import com.fenvetix.qcodeapp.net.RequestBuilder;

/**
 * Token刷新
 */
public interface TokenApi{

    RequestBuilder requestToken ();

    RequestBuilder refreshToken (String token);
}
