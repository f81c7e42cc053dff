/*
 * Builds the shop requests declared by ShopApi without sending them. Each method puts its
 * arguments into a new RequestParams under fixed keys, creates a RequestBuilder from an endpoint
 * constant, attaches the params as body and calls setRelativeUrl with "POST". The two quota
 * queries, the credit-card verification and the upgrade use QuotaEndpoints; the invoke flag goes
 * to D0Endpoints.D0_AUTHORITY; the D0 authority query and the login invoke flag use
 * MerchantListEndpoints; the upload uses FileUploadEndpoints.
 */
package com.fenvetix.qcodeapp.module.increaselimit.models.net.impl;

import com.fenvetix.qcodeapp.module.increaselimit.models.net.ShopApi;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.RequestParams;
import com.fenvetix.qcodeapp.net.endpoints.D0Endpoints;
import com.fenvetix.qcodeapp.net.endpoints.FileUploadEndpoints;
import com.fenvetix.qcodeapp.net.endpoints.MerchantListEndpoints;
import com.fenvetix.qcodeapp.net.endpoints.QuotaEndpoints;

import java.io.InputStream;

public class ShopApiImpl implements ShopApi {

    @Override
    public RequestBuilder queryAuthorityStatus(String shopNo) {
        RequestParams param = new RequestParams();
        param.put("shopNo",shopNo);
        // Same body as queryUpgradeStatus; only the endpoint differs, QUOTA_ACQUIRES_QUERY here
        // and QUOTA_DRAWING_QUERY there.
        return RequestBuilder.createFromUrl(QuotaEndpoints.QUOTA_ACQUIRES_QUERY).setBody(param).setRelativeUrl("POST");
    }

    @Override
    public RequestBuilder queryUpgradeStatus(String shopNo) {
        RequestParams param = new RequestParams();
        param.put("shopNo",shopNo);
        return RequestBuilder.createFromUrl(QuotaEndpoints.QUOTA_DRAWING_QUERY).setBody(param).setRelativeUrl("POST");
    }

    @Override
    public RequestBuilder uploadCreditInfo(String accountName, String accountNo, String mobile, String shopNo, String btoken, String creditUploadName) {
        RequestParams param = new RequestParams();
        param.put("accountName",accountName);
        param.put("accountNo",accountNo);
        param.put("mobile",mobile);
        param.put("shopNo",shopNo);
        param.put("btoken",btoken);
        param.put("creditUploadName",creditUploadName);
        // All six arguments are sent under keys matching their parameter names.
        return RequestBuilder.createFromUrl(QuotaEndpoints.QUOTA_VERIFY_CREDIT_CARD).setBody(param).setRelativeUrl("POST");
    }

    @Override
    public RequestBuilder submitUpgrade(String shopNo, String upGradeWay, String updateType) {
        RequestParams param = new RequestParams();
        param.put("shopNo",shopNo);
        // The argument upGradeWay is sent under the key upgradeWay, with a lowercase g.
        param.put("upgradeWay",upGradeWay);
        param.put("updateType",updateType);
        return RequestBuilder.createFromUrl(QuotaEndpoints.QUOTA_UPGRADE).setBody(param).setRelativeUrl("POST");
    }

    @Override
    public RequestBuilder submitInvokeFlag(String shopNo,String invokeFlag){
        RequestParams param = new RequestParams();
        param.put("shopNo",shopNo);
        param.put("invokeFlag",invokeFlag);
        // Keyed by shopNo, while submitLoginInvokeFlag sends the same invokeFlag keyed by
        // loginName to a different endpoint.
        return RequestBuilder.createFromUrl(D0Endpoints.D0_AUTHORITY).setBody(param).setRelativeUrl("POST");
    }

    @Override
    public RequestBuilder queryD0Authority(String shopNo) {
        RequestParams param = new RequestParams();
        param.put("shopNo",shopNo);
        // Despite the method name, the target is MERCHANT_DETAILS, and shopNo is the only
        // parameter.
        return RequestBuilder.createFromUrl(MerchantListEndpoints.MERCHANT_DETAILS).setBody(param).setRelativeUrl("POST");
    }

    @Override
    public RequestBuilder submitLoginInvokeFlag(String loginName, String invokeFlag) {
        RequestParams param = new RequestParams();
        param.put("loginName",loginName);
        param.put("invokeFlag",invokeFlag);
        // Keyed by loginName rather than shopNo and sent to MERCHANT_LIST.
        return RequestBuilder.createFromUrl(MerchantListEndpoints.MERCHANT_LIST).setBody(param).setRelativeUrl("POST");
    }



    @Override
    public RequestBuilder uploadFile(String fileType, String fileName, InputStream uploadFileContent, String fileAddition, String fileDesc, String pastId, String shopNo) {
        RequestParams param = new RequestParams();
        param.put("fileType",fileType);
        param.put("fileName",fileName);
        // The stream is stored in the params as given; this method neither reads nor closes it.
        param.put("uploadFileContent",uploadFileContent);
        param.put("fileAddition",fileAddition);
        param.put("fileDesc",fileDesc);
        // pastId is sent under the key id, not pastId.
        param.put("id",pastId);
        param.put("shopNo",shopNo);
        return RequestBuilder.createFromUrl(FileUploadEndpoints.FACE_FILE_UPLOAD_PATH).setBody(param).setRelativeUrl("POST");
    }
}
