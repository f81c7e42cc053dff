/*
 * Each query builds its endpoint URL from the login name with a MerchantEndpoints helper and sends
 * the request without a body. Results reach the caller only through the given JsonCallback; the
 * methods return at once.
 */
package com.fenvetix.qcodeapp.module.receipcode.request;

import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.net.endpoints.MerchantEndpoints;
import com.fenvetix.qcodeapp.net.RequestBuilder;

/**
 * 二维码相关的网络请求实现类
 */
public class QrCodeServiceImpl implements QrCodeService {

    @Override
    public void queryQrCodes(String loginName, JsonCallback callback) {
        RequestBuilder.createFromUrl(MerchantEndpoints.getSensitiveUrl(loginName)).setRelativeUrl("GET").setCallback(callback).setCacheEnabled().execute();
    }

    @Override
    public void queryQrCodeStatus(String loginName, JsonCallback callback) {
        RequestBuilder.createFromUrl(MerchantEndpoints.getInvitationUrl(loginName)).setRelativeUrl("GET").setCallback(callback).setCacheEnabled().execute();

    }
}
