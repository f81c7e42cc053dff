/*
 * Receives the outcome of one trade call: result data or an error.
 */
package com.fenvetix.qcodeapp.module.trade.model;

public interface ILKLTradeListener {

    //成功
    void onSuccess(ILKLTransCodeResult data);

    //失败-错误代码，错误描述，错误类型
    void onFail(String RetCode, String Code, int errType);

}
