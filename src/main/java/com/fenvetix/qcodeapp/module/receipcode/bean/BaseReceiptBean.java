/*
 * Carries one receipt code's shop number, terminal number, name, code value, list position and id
 * between Android components. It writes these values to a Parcel and rebuilds them through
 * CREATOR. The parcel constructor must read the fields in exactly the order writeToParcel writes
 * them, and that order is not the order they are declared in.
 */
package com.fenvetix.qcodeapp.module.receipcode.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 二维码编辑的JavaBean
 */
public class BaseReceiptBean implements Parcelable {

    /**
     *  门店号
     */
    private String shopNo;

    /**
     *  终端号
     */
    private String termNo;

    /**
     *  二维码名称
     */
    private String qrCodeName;

    /**
     *  二维码Url
     */
    private String qrCode;

    /**
     * Stays -1 until setPosition is called, and the value survives parceling unchanged.
     */
    private int position = -1;

    private String qCodeId;

    public BaseReceiptBean() {
    }

    /**
     * Reads qrCode before qrCodeName to match writeToParcel; changing the order on one side alone
     * would silently swap the two values.
     */
    BaseReceiptBean(Parcel in) {
        shopNo = in.readString();
        termNo = in.readString();
        qrCode = in.readString();
        qrCodeName = in.readString();
        position = in.readInt();
        qCodeId = in.readString();
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getTermNo() {
        return termNo;
    }

    public void setTermNo(String termNo) {
        this.termNo = termNo;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getQrCodeName() {
        return qrCodeName;
    }

    public void setQrCodeName(String qrCodeName) {
        this.qrCodeName = qrCodeName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getqCodeId() {
        return qCodeId;
    }

    public void setqCodeId(String qCodeId) {
        this.qCodeId = qCodeId;
    }

    /**
     * Returns the same static CREATOR instance the framework uses, for callers that prefer a
     * getter.
     */
    public static Creator<BaseReceiptBean> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(shopNo);
        parcel.writeString(termNo);
        parcel.writeString(qrCode);
        parcel.writeString(qrCodeName);
        // position is written as an int between the strings, so the reader must call readInt at
        // exactly this point.
        parcel.writeInt(position);
        parcel.writeString(qCodeId);
    }

    public static final Creator<BaseReceiptBean> CREATOR = new Creator<BaseReceiptBean>() {
        @Override
        public BaseReceiptBean createFromParcel(Parcel in) {
            return new BaseReceiptBean(in);
        }

        @Override
        public BaseReceiptBean[] newArray(int size) {
            return new BaseReceiptBean[size];
        }
    };
}
