/*
 * Carries the signed-in user's merchant, terminal, settlement account and login data as one
 * TAB_STORE_INFO row, and is also the retData type of the DefaultStore reply. Every field is a
 * string, statuses, flags and times included, so callers compare and parse the values themselves.
 * Only openStatus, the four token fields, loginName and isAudioOpen have setters.
 */
package com.fenvetix.qcodeapp.dao.entity;

import com.fenvetix.qcodeapp.dao.annotation.TableName;

/**
 * 当前登录用户的商户信息与令牌（表 TAB_STORE_INFO）；public 字段与列同名，由 BaseDao 反射读写
 */
@TableName("TAB_STORE_INFO")
public class DefaultStoreInfo {
    public String id;
    /**
     * mobileNum, merName, isOpen, activeNo, activeStatus, registerStatus and registerTime have no
     * accessors and are reached only as public fields.
     */
    public String mobileNum;
    public String merName;
    public String auditStatus;
    public String shopNo;
    public String termNo;
    public String accountNo;
    public String accountBankIcon;
    public String clearBankName;
    public String accountName;
    public String idCard;
    public String merStatus;
    public String termStatus;
    public String accountKind;
    public String openStatus;
    public String isOpen;
    public String activeNo;
    public String activeStatus;
    public String registerStatus;
    public String registerTime;
    /**
     * token, refreshToken, expireTime and currentTime each have a getter and a setter, so the
     * stored token data can be replaced on an existing object without touching its other fields.
     */
    public String token;
    public String refreshToken;
    public String expireTime;
    public String currentTime;
    /**
     * loginName, phone and mobileNum are three separate columns; setting one does not change the
     * others.
     */
    public String loginName;
    public String phone;
    /**
     * A string flag like the status fields; setIsAudioOpen stores whatever string it is given,
     * with no check.
     */
    public String isAudioOpen;
    public String name;
    public String rejectReason;

    public String getId() {
        return id;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getShopNo() {
        return shopNo;
    }

    public String getTermNo() {
        return termNo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountBankIcon() {
        return accountBankIcon;
    }

    public String getClearBankName() {
        return clearBankName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getMerStatus() {
        return merStatus;
    }

    public String getTermStatus() {
        return termStatus;
    }

    public String getAccountKind() {
        return accountKind;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPhone() {
        return phone;
    }

    public String getIsAudioOpen() {
        return isAudioOpen;
    }

    public void setIsAudioOpen(String isAudioOpen) {
        this.isAudioOpen = isAudioOpen;
    }

    public String getName() {
        return name;
    }

    public String getRejectReason() {
        return rejectReason;
    }
}
