/*
 * Maps the merchant/first reply: retCode and retMsg give the outcome, and retData carries a
 * DefaultStoreInfo row, the same type stored as the local merchant record.
 */
package com.fenvetix.qcodeapp.module.home.bean;

import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;

/**
 * 默认商户 (merchant/first): the reply envelope with the merchant record in retData.
 */
public class DefaultStore {
    private String retCode;
    private String retMsg;
    private DefaultStoreInfo retData;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public DefaultStoreInfo getRetData() {
        return retData;
    }

    public void setRetData(DefaultStoreInfo retData) {
        this.retData = retData;
    }

    @Override
    public String toString() {
        // retData is printed with its own toString; DefaultStoreInfo does not override it, so only
        // its class name and hash appear.
        return "DefaultStore{" +
                "retCode='" + retCode + '\'' +
                ", retMsg='" + retMsg + '\'' +
                ", retData=" + retData +
                '}';
    }
}
