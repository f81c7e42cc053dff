/*
 * Parcelable carrier of one collection code's data between screens: nine strings with plain
 * accessors and a Parcel form written and read in one fixed order. The url field has only a setter
 * here, yet it is written into and read back from the Parcel like the others.
 */
package com.fenvetix.qcodeapp.module.receipcode.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A collection code to bind or apply for: the shop, its settlement account, the code's name, the
 * table-card code read (empty when applying for a printed one), promotion code and what the bind
 * answered (ext).
 */
public class ReceiptCodeBean implements Parcelable {
    private String shopNo;
    private String accountNo;
    private String termName;
    private String qrCode;
    private String promoCode;
    private String loginName;
    private String termNo;
    private String ext;
    private String url;

    public ReceiptCodeBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: shopNo, accountNo, termName, qrCode,
     * promoCode, loginName, termNo, ext, url. A new field must go at the same position in both
     * methods, or every later field shifts by one.
     */
    protected ReceiptCodeBean(Parcel in) {
        shopNo = in.readString();
        accountNo = in.readString();
        termName = in.readString();
        qrCode = in.readString();
        promoCode = in.readString();
        loginName = in.readString();
        termNo = in.readString();
        ext = in.readString();
        url = in.readString();
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getTermNo() {
        return termNo;
    }

    public void setTermNo(String termNo) {
        this.termNo = termNo;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Only a setter exists for url; the value still travels through the Parcel.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The order must mirror the Parcel constructor. Null fields are written as null strings and
     * come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopNo);
        dest.writeString(accountNo);
        dest.writeString(termName);
        dest.writeString(qrCode);
        dest.writeString(promoCode);
        dest.writeString(loginName);
        dest.writeString(termNo);
        dest.writeString(ext);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild the bean, for example from an Intent extra, through the
     * protected constructor.
     */
    public static final Creator<ReceiptCodeBean> CREATOR = new Creator<ReceiptCodeBean>() {
        @Override
        public ReceiptCodeBean createFromParcel(Parcel in) {
            return new ReceiptCodeBean(in);
        }

        @Override
        public ReceiptCodeBean[] newArray(int size) {
            return new ReceiptCodeBean[size];
        }
    };
}
