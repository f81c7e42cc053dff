package com.fenvetix.qcodeapp.module.receipcode.request;

import com.fenvetix.qcodeapp.net.callback.JsonCallback;

/**
 * 二维码相关的网络请求接口
 */
public interface QrCodeService {

    /**
     * 获取分享二维码的url
     * @param loginName
     * @param callback
     */
    void queryQrCodes(String loginName, JsonCallback callback);

    /**
     * 获取申请二维码的状态
     * @param loginName
     * @param callback
     */
    void queryQrCodeStatus(String loginName, JsonCallback callback);
}
