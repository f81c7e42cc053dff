/*
 * Declares the asynchronous code-pay trade operations: creating a QR order, consuming a scanned
 * code, querying an order, refreshing a QR order and refunding. Each method takes merchant and
 * terminal identifiers plus operation fields, all as strings including amounts, returns nothing
 * and reports its outcome only through the listener passed to that call.
 */
package com.fenvetix.qcodeapp.module.trade.model;

public interface ILKLCodePayTrade {

    //创单接口
    void QRCreateOrder(String shopNo
            , String termId
            , String shopName
            , String shopType
            , String amount
            , String orderId
            , String subject
            , String description
            , String location
            , ILKLTradeListener listener);

    //被扫接口
    void Consume(String shopNo
            , String termId
            , String authCode
            , String shopName
            , String amount
            , String orderId
            , ILKLTradeListener listener);

    //订单查询API
    void QueryOrder(String shopNo
            , String termId
            , String tradeNo
            , String lklOrderNo
            , ILKLTradeListener listener);

    //刷新二维码接口
    void QRRefreshOrder(String shopNo
            , String termId
            , String tradeNo
            , ILKLTradeListener listener);

    //扫码支付退款接口
    void Refund(String shopNo
            , String termId
            , String srefno
            , String tradeNo
            , String lklOrderNo
            , String oriDate
            , String amount
            , ILKLTradeListener listener);

}
