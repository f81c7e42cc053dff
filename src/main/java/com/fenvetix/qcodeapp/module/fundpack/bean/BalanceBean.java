/*
 * Holds one account's D0 balance and withdrawal limits and can be passed between components as a
 * Parcelable.
 */
package com.fenvetix.qcodeapp.module.fundpack.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvetix.qcodeapp.net.bean.IBean;

public class BalanceBean implements Parcelable,IBean {

    private String shopNo;

    private String accountNo;

    /**
     * balance, alWithDrawAmt and debitAmt are doubles, so an unset value reads as 0.0. fee and the
     * limits are strings, so an unset value stays null.
     */
    private double balance;

    private double alWithDrawAmt;

    private String fee;

    private String minDrawAmt;

    private String maxDrawAmt;

    private String maxDrawAmtDaily;

    private String maxDrawCntDaily;

    private double debitAmt;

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

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getAlWithDrawAmt() {
        return alWithDrawAmt;
    }

    public void setAlWithDrawAmt(double alWithDrawAmt) {
        this.alWithDrawAmt = alWithDrawAmt;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getMinDrawAmt() {
        return minDrawAmt;
    }

    public void setMinDrawAmt(String minDrawAmt) {
        this.minDrawAmt = minDrawAmt;
    }

    public String getMaxDrawAmt() {
        return maxDrawAmt;
    }

    public void setMaxDrawAmt(String maxDrawAmt) {
        this.maxDrawAmt = maxDrawAmt;
    }

    public String getMaxDrawAmtDaily() {
        return maxDrawAmtDaily;
    }

    public void setMaxDrawAmtDaily(String maxDrawAmtDaily) {
        this.maxDrawAmtDaily = maxDrawAmtDaily;
    }

    public String getMaxDrawCntDaily() {
        return maxDrawCntDaily;
    }

    public void setMaxDrawCntDaily(String maxDrawCntDaily) {
        this.maxDrawCntDaily = maxDrawCntDaily;
    }

    public double getDebitAmt() {
        return debitAmt;
    }

    public void setDebitAmt(double debitAmt) {
        this.debitAmt = debitAmt;
    }

    /**
     * Returns 0, because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ten fields in a fixed order of strings and doubles. The Parcel constructor must
     * read them in exactly this order and with the same types, or the values shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopNo);
        dest.writeString(accountNo);
        dest.writeDouble(balance);
        dest.writeDouble(alWithDrawAmt);
        dest.writeString(fee);
        dest.writeString(minDrawAmt);
        dest.writeString(maxDrawAmt);
        dest.writeString(maxDrawAmtDaily);
        dest.writeString(maxDrawCntDaily);
        dest.writeDouble(debitAmt);
    }

    /**
     * Rebuilds instances through the Parcel constructor and makes typed arrays of the requested
     * size.
     */
    public static final Parcelable.Creator<BalanceBean> CREATOR = new Parcelable.Creator<BalanceBean>() {
        @Override
        public BalanceBean createFromParcel(Parcel source) {
            return new BalanceBean(source);
        }

        @Override
        public BalanceBean[] newArray(int size) {
            return new BalanceBean[size];
        }
    };

    /**
     * Reads the fields back in the order writeToParcel wrote them; a null string comes back as
     * null.
     */
    public BalanceBean(Parcel source) {
        shopNo = source.readString();
        accountNo = source.readString();
        balance = source.readDouble();
        alWithDrawAmt = source.readDouble();
        fee = source.readString();
        minDrawAmt = source.readString();
        maxDrawAmt = source.readString();
        maxDrawAmtDaily = source.readString();
        maxDrawCntDaily = source.readString();
        debitAmt = source.readDouble();
    }

    /**
     * Leaves every field null or 0 until the setters fill it.
     */
    public BalanceBean(){}
}
