package com.fenvetix.qcodeapp.module.login.models.net;

import com.fenvetix.qcodeapp.net.RequestBuilder;

/**
 * 注册/忘记密码/重置密码
 */
public interface RegisterApi {

    /**
     * Both requests carry btoken. Only register also sends a check code.
     */
    RequestBuilder resetPassword (String phoneNumber, String password,
                             String btoken);

    RequestBuilder register (String phoneNumber, String password,
                                  String checkCode, String btoken);
}
