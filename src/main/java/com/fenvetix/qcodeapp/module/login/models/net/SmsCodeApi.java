package com.fenvetix.qcodeapp.module.login.models.net;

import com.fenvetix.qcodeapp.net.RequestBuilder;

/**
 * 手机短信验证码
 */
public interface SmsCodeApi {

    // 请求短信验证码
    RequestBuilder requestSmsCode (String phoneNumber, String type);


    // 校验短信验证码
    RequestBuilder requestCheck (String scriptValue,
                                        String loginName, String service, String checkCode);
}
