package com.fenvetix.qcodeapp.module.signinfo.model;

import android.content.Context;

import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.net.callback.TaggedJsonCallback;

/**
 * Model for the sign-info screens. The two list requests send the same body and differ only in
 * which callback type delivers the result to the caller.
 */
public interface SignInfoModel {

    /**
     * 签到信息列表请求（含回调）
     *
     * @param context    上下文
     * @param invokeFlag 请求FLAG
     * @param callback   请求回调
     */
    void requestSignInfoWithCallback(Context context, int invokeFlag,
                                     TaggedJsonCallback callback);

    /**
     * 签到信息列表请求
     *
     * @param context    上下文
     * @param invokeFlag 请求FLAG
     * @param callback   请求回调
     */
    void requestSignInfo(Context context, int invokeFlag, JsonCallback callback);

    /**
     * 获取商户签到详情
     *
     * @param merchant 商户信息
     * @param callback 请求回调
     */
    void requestMerchantSignInfo(MerchantBean merchant, JsonCallback callback);

}
