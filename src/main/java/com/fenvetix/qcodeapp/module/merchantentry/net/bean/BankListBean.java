package com.fenvetix.qcodeapp.module.merchantentry.net.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

/**
 * Banks of merchant/bankList; items is a JSON array of BankListsBean.
 */
public class BankListBean implements IBean {
    private String items;

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }
}
