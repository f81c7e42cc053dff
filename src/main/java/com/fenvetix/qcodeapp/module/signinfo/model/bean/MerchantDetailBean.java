/*
 * Plain bean the parser fills with one merchant's details. Every field is a string with a plain
 * getter and setter, and none is validated or converted here.
 */
package com.fenvetix.qcodeapp.module.signinfo.model.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

/**
 * Details of one merchant (merchant/details): shop, settlement account, fees, entry status and
 * audit result.
 */
public class MerchantDetailBean implements IBean {
    private String shopNo;
    private String merName;
    private String mcc;
    /**
     * The fields fall into two groups: shop data from shopNo to address, and settlement-account
     * data from accountName to accountNo.
     */
    private String address;
    private String accountName;
    private String idCardNo;
    private String accountNo;
    /**
     * The fee values are kept as the server's strings; convert them before any comparison or
     * arithmetic.
     */
    private String wechatFee;
    private String alipayFee;
    /**
     * Kept as the raw server string; nothing in this class restricts it to known status values or
     * links it to rejectReason.
     */
    private String status;
    private String rejectReason;

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getMerName() {
        return merName;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getWechatFee() {
        return wechatFee;
    }

    public void setWechatFee(String wechatFee) {
        this.wechatFee = wechatFee;
    }

    public String getAlipayFee() {
        return alipayFee;
    }

    public void setAlipayFee(String alipayFee) {
        this.alipayFee = alipayFee;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }
}
