/*
 * Builds the register and password-reset requests as RequestBuilders with form params for user
 * endpoints; no request is sent here.
 */
package com.fenvetix.qcodeapp.module.login.models.net.impl;

import com.fenvetix.qcodeapp.module.login.models.net.RegisterApi;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.RequestParams;
import com.fenvetix.qcodeapp.net.endpoints.UserEndpoints;

public class RegisterApiImpl implements RegisterApi {

    @Override
    public RequestBuilder resetPassword (String phoneNumber, String password,
                                    String btoken) {
        RequestParams params = new RequestParams();
        params.put("mobileNum", phoneNumber);
        params.put("password", password);
        // btoken is put without an emptiness check, and this request carries no check code.
        params.put("btoken", btoken);
        return RequestBuilder.createFromUrl(UserEndpoints.PASSWORD_FORGET)
                .setBody(params).setRelativeUrl("POST");
    }

    @Override
    public RequestBuilder register (String phoneNumber, String password,
                                         String checkCode, String btoken) {
        RequestParams params = new RequestParams();
        // The phone number is sent under the key loginName here, whereas resetPassword sends it as
        // mobileNum.
        params.put("loginName", phoneNumber);
        params.put("btoken", btoken);
        params.put("password", password);
        params.put("checkCode", checkCode);
        return RequestBuilder.createFromUrl(UserEndpoints.USER_REGIST)
                .setBody(params).setRelativeUrl("POST");
    }
}
