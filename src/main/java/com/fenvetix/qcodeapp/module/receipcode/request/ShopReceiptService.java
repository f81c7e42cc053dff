package com.fenvetix.qcodeapp.module.receipcode.request;

import com.fenvetix.qcodeapp.module.receipcode.bean.BaseReceiptBean;
import com.fenvetix.qcodeapp.module.receipcode.bean.ReceiptCodeBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;

/**
 * 商户二维码服务接口
 */
public interface ShopReceiptService {

    /**
     * 查询二维码
     * @param shopNo 商户号
     * @param callback 接口回调
     */
    void queryCodesByShop(String shopNo, JsonCallback callback);

    /**
     * 编辑二维码
     * @param receipCode bean
     * @param callback 接口回调
     */
    void updateReceipt(BaseReceiptBean receipCode, JsonCallback callback);

    /**
     * 获取二维码编辑次数
     * @param receiptcode bean
     * @param callback 接口回调
     */
    void queryReceiptCode(ReceiptCodeBean receiptcode, JsonCallback callback);

    /**
     * 根据商户查询门店列表
     * @param loginName 登录名
     * @param callback 接口回调
     */
    void queryStoresByLogin(String loginName, JsonCallback callback);

    /**
     * 删除二维码
     * @param receiptCodeBean
     * @param callback
     */
    void deleteReceipt(BaseReceiptBean receiptCodeBean, JsonCallback callback);
}
