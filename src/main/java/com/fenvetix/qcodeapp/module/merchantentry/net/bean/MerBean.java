/*
 * Carries a single mers string for network responses, exposed through one getter and one setter.
 */
package com.fenvetix.qcodeapp.module.merchantentry.net.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

public class MerBean implements IBean {
    private String mers;

    public String getMers() {
        return mers;
    }

    public void setMers(String mers) {
        this.mers = mers;
    }
}
