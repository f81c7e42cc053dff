/*
 * Carries the fields of a refund request and lets it travel between Android components as a
 * Parcel. Callers fill the shop, reference, trade, order, date and amount through setters. termId
 * and sign have no accessors in this class and get values here only when an instance is rebuilt
 * from a Parcel. writeToParcel and the private Parcel constructor handle the same eight strings in
 * the same order, and toString prints all eight.
 */
package com.fenvetix.qcodeapp.module.accoutbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 退款参数
 */

public class RefundRequestBean implements Parcelable{
    /**
     * Every field starts null until a setter fills it.
     */
    public RefundRequestBean() {
    }

   private String termId;
    private String shopNo;
    private String srefno;
    private String tradeNo;
    private String lklOrderNo;
    private String oriDate;
    /**
     * Kept as text with no format or range check, so whatever string a caller sets is parcelled
     * and printed unchanged.
     */
    private String amount;
    private String sign;

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getSrefno() {
        return srefno;
    }

    public void setSrefno(String srefno) {
        this.srefno = srefno;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getLklOrderNo() {
        return lklOrderNo;
    }

    public void setLklOrderNo(String lklOrderNo) {
        this.lklOrderNo = lklOrderNo;
    }

    public String getOriDate() {
        return oriDate;
    }

    public void setOriDate(String oriDate) {
        this.oriDate = oriDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * String concatenation turns a null field into the text null, so an unset field still prints.
     */
    @Override
    public String toString() {
        return "RefundRequestBean{" +
                "termId='" + termId + '\'' +
                ", shopNo='" + shopNo + '\'' +
                ", srefno='" + srefno + '\'' +
                ", tradeNo='" + tradeNo + '\'' +
                ", lklOrderNo='" + lklOrderNo + '\'' +
                ", oriDate='" + oriDate + '\'' +
                ", amount='" + amount + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Eight strings in declaration order, termId first and sign last. The Parcel constructor must
     * read them one for one in this order, since a skipped read shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.termId);
        dest.writeString(this.shopNo);
        dest.writeString(this.srefno);
        dest.writeString(this.tradeNo);
        dest.writeString(this.lklOrderNo);
        dest.writeString(this.oriDate);
        dest.writeString(this.amount);
        dest.writeString(this.sign);
    }

    private RefundRequestBean(Parcel in) {
        this.termId = in.readString();
        this.shopNo = in.readString();
        this.srefno = in.readString();
        this.tradeNo = in.readString();
        this.lklOrderNo = in.readString();
        this.oriDate = in.readString();
        this.amount = in.readString();
        this.sign = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild a RefundRequestBean from a
     * Parcel.
     */
    public static final Parcelable.Creator<RefundRequestBean> CREATOR = new Parcelable.Creator<RefundRequestBean>() {
        @Override
        public RefundRequestBean createFromParcel(Parcel source) {
            return new RefundRequestBean(source);
        }

        @Override
        public RefundRequestBean[] newArray(int size) {
            return new RefundRequestBean[size];
        }
    };
}
