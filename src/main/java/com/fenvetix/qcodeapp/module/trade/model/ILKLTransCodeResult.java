/*
 * Read-only view of a trade response's data, handed to listeners on success; every field is
 * exposed as a string, and it is Parcelable so it can be carried inside an Android Intent or
 * Bundle.
 */
package com.fenvetix.qcodeapp.module.trade.model;

import android.os.Parcelable;

public interface ILKLTransCodeResult extends Parcelable {

    //获取金额
    String getAmount();

    String getSrefno();

    String getWeOrderNo();

    //获取交易时间
    String getTradeTime();

    String getLklOrderNo();

    //获取二维码
    String getCodeImage();

    String getTradeNo();

    //获取过期时间
    String getExpiresIn();
    //获取支付方式
    String getPayMode();
    String getBatchNo();
    String getPayNo();
    String getPayTime();
    String getPayAmt();

    String getSeqNo();
    String getOrderId();
    String getCode();
    //是否需要查询
    String getNeedQuery();

    //返回金额
    String getRetAmt();
    //返回时间
    String getRetTime();

}
