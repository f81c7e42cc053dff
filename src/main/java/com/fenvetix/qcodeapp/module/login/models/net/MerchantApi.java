/*
 * Declares merchant network requests; each method returns a RequestBuilder for the caller to
 * configure and execute.
 */
package com.fenvetix.qcodeapp.module.login.models.net;

import com.fenvetix.qcodeapp.net.RequestBuilder;

/**
 * 商户相关
 */
public interface MerchantApi {

    /**
     * 登录
     */
    RequestBuilder login (String loginName, String password,
                          String btoken, String checkCode);

    RequestBuilder fetchMerchant (String merchantId);
}
