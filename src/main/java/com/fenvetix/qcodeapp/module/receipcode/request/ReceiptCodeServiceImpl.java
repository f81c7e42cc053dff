/*
 * Sends bind requests for a receipt code to QRCODE_BIND. Both methods put the same five keys into
 * a RequestParams body and post it with the caller's JsonCallback, which receives the result. They
 * differ in where the values come from.
 */
package com.fenvetix.qcodeapp.module.receipcode.request;

import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.module.receipcode.bean.ReceiptCodeBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.net.endpoints.QrCodeEndpoints;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.RequestParams;

/**
 * 收款码功能服务实现类
 */
public class ReceiptCodeServiceImpl implements ReceiptCodeService{

    @Override
    public void addReceiptCode(ReceiptCodeBean receiptCodeBean, JsonCallback callback) {
        RequestParams requestBody = new RequestParams();
        requestBody.put("shopNo", receiptCodeBean.getShopNo());
        requestBody.put("accountNo", receiptCodeBean.getAccountNo());
        requestBody.put("termName", receiptCodeBean.getTermName());
        // The bean's qrCode goes out under the key "qcode", and its promoCode is passed through as
        // is.
        requestBody.put("qcode", receiptCodeBean.getQrCode());
        requestBody.put("promoCode", receiptCodeBean.getPromoCode());
        RequestBuilder.createFromUrl(QrCodeEndpoints.QRCODE_BIND).setBody(requestBody).setRelativeUrl("POST").setCallback(callback).setCacheEnabled().execute();
    }

    @Override
    public void addReceiptCodeByParams(String shopNo, String accountNo, String termName, String qrCode, JsonCallback callback) {
        RequestParams requestBody = new RequestParams();
        requestBody.put("shopNo", shopNo);
        requestBody.put("accountNo", accountNo);
        requestBody.put("termName", termName);
        // Here qcode is always sent empty.
        requestBody.put("qcode", "");
        // The qrCode argument is sent as promoCode, replaced by an empty string whenever
        // StringUtils.isEmpty reports it empty.
        requestBody.put("promoCode", StringUtils.isEmpty(qrCode) ? "" : qrCode);
        RequestBuilder.createFromUrl(QrCodeEndpoints.QRCODE_BIND)
                .setBody(requestBody)
                .setRelativeUrl("POST")
                .setCallback(callback)
                .setCacheEnabled().execute();
    }
}
