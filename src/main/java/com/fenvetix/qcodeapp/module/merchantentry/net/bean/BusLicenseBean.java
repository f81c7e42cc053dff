/*
 * Plain bean the parser fills with a licence query answer: whether verification passed, plus the
 * licence name, corporator, address and expiry as strings.
 */
package com.fenvetix.qcodeapp.module.merchantentry.net.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

/**
 * Result of a business-licence number query (merchant/busLicenseNo/query).
 */
public class BusLicenseBean implements IBean {
    /**
     * A primitive boolean, so an instance whose verifyResult was never set reads as false rather
     * than null.
     */
    private boolean verifyResult;
    private String licenseName;
    private String corporator;
    private String address;
    /**
     * The expiry is kept as the server's string; no date format is enforced or parsed here.
     */
    private String expire;

    public boolean getVerifyResult() {
        return verifyResult;
    }

    public void setVerifyResult(boolean verifyResult) {
        this.verifyResult = verifyResult;
    }

    public String getLicenseName() {
        return licenseName;
    }

    public void setLicenseName(String licenseName) {
        this.licenseName = licenseName;
    }

    public String getCorporator() {
        return corporator;
    }

    public void setCorporator(String corporator) {
        this.corporator = corporator;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }
}
