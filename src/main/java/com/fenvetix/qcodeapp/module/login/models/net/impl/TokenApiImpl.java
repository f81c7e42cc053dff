/*
 * Builds the token requests as RequestBuilders; WelcomeActivity uses refreshToken with the stored
 * refresh token.
 */
package com.fenvetix.qcodeapp.module.login.models.net.impl;

import com.fenvetix.qcodeapp.module.login.models.net.TokenApi;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.RequestParams;
import com.fenvetix.qcodeapp.net.endpoints.MiscEndpoints;
import com.fenvetix.qcodeapp.net.endpoints.UserEndpoints;

public class TokenApiImpl implements TokenApi {

    @Override
    public RequestBuilder requestToken () {
        return RequestBuilder.createFromUrl(MiscEndpoints.getAppUpgradeUrl())
               .setRelativeUrl("GET");
    }

    @Override
    public RequestBuilder refreshToken (String refreshToken) {
        RequestParams params = new RequestParams();
        // The stored refresh token is sent under the all-lowercase key refreshtoken, and the
        // builder is tagged tag_refresh_token.
        params.put("refreshtoken", refreshToken);
        return RequestBuilder.createFromUrl(UserEndpoints.USER_REFRESH)
                .setBody(params).setRelativeUrl("POST").setTag("tag_refresh_token");
    }
}
