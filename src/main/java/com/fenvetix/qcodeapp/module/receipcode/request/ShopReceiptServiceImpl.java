/*
 * Issues the shop-level code requests: listing a shop's codes, editing one code, reading edit
 * counts, listing stores for a login name and deleting a code. Each method copies a few fields
 * from its arguments into either a POST body or a GET URL. It then hands the request to
 * RequestBuilder with the caller's JsonCallback and returns at once, so results arrive only
 * through the callback.
 */
package com.fenvetix.qcodeapp.module.receipcode.request;

import com.fenvetix.qcodeapp.module.receipcode.bean.BaseReceiptBean;
import com.fenvetix.qcodeapp.module.receipcode.bean.ReceiptCodeBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.net.endpoints.MerchantListEndpoints;
import com.fenvetix.qcodeapp.net.endpoints.QrCodeEndpoints;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.RequestParams;

/**
 * 二维码请求实现类
 */
public class ShopReceiptServiceImpl implements ShopReceiptService {

    @Override
    public void queryCodesByShop(String shopNo, JsonCallback callback) {
        RequestParams requestBody = new RequestParams();
        requestBody.put("shopNo", shopNo);
        RequestBuilder.createFromUrl(QrCodeEndpoints.QRCODE_LIST).setBody(requestBody).setRelativeUrl("POST").setCallback(callback).setCacheEnabled().execute();
    }

    @Override
    public void updateReceipt(BaseReceiptBean receiptCodeBean, JsonCallback callback) {
        RequestParams requestBody = new RequestParams();
        // Only the shop number, terminal number, name and code are sent; the bean's position and
        // qCodeId are not part of an edit.
        requestBody.put("shopNo", receiptCodeBean.getShopNo());
        requestBody.put("termNo", receiptCodeBean.getTermNo());
        requestBody.put("qrCodeName", receiptCodeBean.getQrCodeName());
        requestBody.put("qrCode", receiptCodeBean.getQrCode());
        RequestBuilder.createFromUrl(QrCodeEndpoints.QRCODE_EDIT).setBody(requestBody).setRelativeUrl("POST").setCallback(callback).setCacheEnabled().execute();
    }

    @Override
    public void queryReceiptCode(ReceiptCodeBean receiptcode, JsonCallback callback) {
        String loginName = receiptcode.getLoginName();
        String shopNo = receiptcode.getShopNo();
        // This query carries its parameters in the URL built from the shop number, terminal number
        // and login name, so no body is set.
        String queryTimesUrl = QrCodeEndpoints.getEditTimesQueryUrl(shopNo, receiptcode.getTermNo(), loginName);
        RequestBuilder.createFromUrl(queryTimesUrl).setRelativeUrl("GET").setCallback(callback).setCacheEnabled().execute();
    }

    @Override
    public void queryStoresByLogin(String loginName, JsonCallback callback) {
        RequestParams requestBody = new RequestParams();
        requestBody.put("loginName", loginName);
        // invokeFlag is sent as the fixed string "2" on every store list request.
        requestBody.put("invokeFlag", "2");
        RequestBuilder.createFromUrl(MerchantListEndpoints.MERCHANT_LIST).setBody(requestBody).setRelativeUrl("POST").setCallback(callback).setCacheEnabled().execute();
    }

    @Override
    public void deleteReceipt(BaseReceiptBean receiptCodeBean, JsonCallback callback) {
        RequestParams requestBody = new RequestParams();
        requestBody.put("shopNo", receiptCodeBean.getShopNo());
        // The bean's qCodeId is sent under the key "codeId"; together with shopNo, these are the
        // only two fields a delete sends.
        requestBody.put("codeId", receiptCodeBean.getqCodeId());
        RequestBuilder.createFromUrl(QrCodeEndpoints.QRCODE_DELETE).setBody(requestBody).setRelativeUrl("POST").setCallback(callback).setCacheEnabled().execute();
    }
}
