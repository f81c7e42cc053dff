/*
 * Builds and sends the merchant sign-info network requests declared by SignInfoModel. The two list
 * methods read the login name from the local database, put it in the body together with the
 * caller's invokeFlag, and post it to the merchant list endpoint with invokeFlag also set as the
 * request tag. Those two methods differ only in the callback type they pass on. The detail method
 * sends one merchant's shop number, contract id and id to the details endpoint without a tag.
 */
package com.fenvetix.qcodeapp.module.signinfo.model;

import android.content.Context;

import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantBean;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.RequestParams;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.net.callback.TaggedJsonCallback;
import com.fenvetix.qcodeapp.net.endpoints.MerchantListEndpoints;
import com.fenvetix.qcodeapp.util.DataBaseOperateUtil;

public class SignInfoModelImpl implements SignInfoModel {

    @Override
    public void requestSignInfoWithCallback(Context context, int invokeFlag,
                                            TaggedJsonCallback callback) {
        String loginName = DataBaseOperateUtil.getLoginName(context);

        RequestParams requestParams = new RequestParams();
        requestParams.put("loginName", loginName);
        // invokeFlag travels twice: once in the body here, and once as the request tag set below.
        requestParams.put("invokeFlag", invokeFlag);

        RequestBuilder.createFromUrl(MerchantListEndpoints.MERCHANT_LIST)
                .setTag(invokeFlag)
                .setBody(requestParams)
                .setRelativeUrl("POST")
                .setCallback(callback)
                .setCacheEnabled().execute();
    }

    /**
     * Builds exactly the same request as requestSignInfoWithCallback; only the callback type
     * differs, so a change to the request's fields or endpoint must be made in both methods.
     */
    @Override
    public void requestSignInfo(Context context, int invokeFlag, JsonCallback callback) {
        String loginName = DataBaseOperateUtil.getLoginName(context);

        RequestParams requestParams = new RequestParams();
        requestParams.put("loginName", loginName);
        requestParams.put("invokeFlag", invokeFlag);

        RequestBuilder.createFromUrl(MerchantListEndpoints.MERCHANT_LIST)
                .setTag(invokeFlag)
                .setBody(requestParams)
                .setRelativeUrl("POST")
                .setCallback(callback)
                .setCacheEnabled().execute();
    }

    @Override
    public void requestMerchantSignInfo(MerchantBean merchant, JsonCallback callback) {

        // merchant must be non-null: its getters are called directly, so a null merchant throws
        // NullPointerException before any request is built.
        RequestParams requestParams = new RequestParams();
        requestParams.put("shopNo", merchant.getShopNo());
        requestParams.put("contractId", merchant.getContractId());
        requestParams.put("id", merchant.getId());

        // Unlike the list requests, this one carries no tag.
        RequestBuilder.createFromUrl(MerchantListEndpoints.MERCHANT_DETAILS)
                .setBody(requestParams)
                .setRelativeUrl("POST")
                .setCallback(callback)
                .setCacheEnabled().execute();
    }
}
