package com.fenvetix.qcodeapp.module.receipcode.request;

import com.fenvetix.qcodeapp.module.receipcode.bean.ReceiptCodeBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;

/**
 * 收款码服务接口
 */
public interface ReceiptCodeService {

    /**
     * 添加收款码
     * @param receiptCodeBean bean
     * @param callback 接口回调
     */
    void addReceiptCode(ReceiptCodeBean receiptCodeBean, JsonCallback callback);

    /**
     * 根据传入参数构造收款码
     * @param shopNo
     * @param accountNo
     * @param termName
     * @param qrCode
     * @param callback
     */
    void addReceiptCodeByParams(String shopNo, String accountNo, String termName, String qrCode, JsonCallback callback);
}
