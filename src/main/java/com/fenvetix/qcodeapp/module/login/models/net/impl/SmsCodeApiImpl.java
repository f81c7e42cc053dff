/*
 * Builds SMS code requests: one sends the phone number and code type as a body to fetch a code,
 * the other encodes all check values into the URL.
 */
package com.fenvetix.qcodeapp.module.login.models.net.impl;

import com.fenvetix.qcodeapp.module.login.models.net.SmsCodeApi;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.RequestParams;
import com.fenvetix.qcodeapp.net.endpoints.UserEndpoints;

/**
 * 手机短息验证码Api实现
 */
public class SmsCodeApiImpl implements SmsCodeApi {

    @Override
    public RequestBuilder requestSmsCode (String phoneNumber, String type) {
        RequestParams params = new RequestParams();
        params.put("mobileNum", phoneNumber);
        params.put("checkCodeType", type);
        return RequestBuilder.createFromUrl(UserEndpoints.CHECK_CODE_FETCH).setBody(params).
                setRelativeUrl("POST");
    }

    @Override
    public RequestBuilder requestCheck (String scriptValue, String loginName, String service, String checkCode) {
        // All four values go into the URL built by UserEndpoints, so this request carries no body.
        String url = UserEndpoints.getCheckCodeCheckUrl(scriptValue, loginName, service, checkCode);
        return RequestBuilder.createFromUrl(url).setRelativeUrl("GET");
    }
}
