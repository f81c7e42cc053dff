/*
 * Holds the two strings of a card-BIN lookup answer, the code in openningBank and the display text
 * in bankName, each with a plain getter and setter.
 */
package com.fenvetix.qcodeapp.module.merchantentry.net.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

/**
 * Bank of a card number (merchant/cardBinInfo): bank code and name.
 */
public class CardBinInfoBean implements IBean {
    private String openningBank;
    private String bankName;

    public String getOpenningBank() {
        return openningBank;
    }

    public void setOpenningBank(String openningBank) {
        this.openningBank = openningBank;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
