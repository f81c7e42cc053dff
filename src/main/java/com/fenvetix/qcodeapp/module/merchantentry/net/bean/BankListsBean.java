/*
 * Parcelable pair of bank code and name, so a chosen bank can travel in an Intent or Bundle.
 */
package com.fenvetix.qcodeapp.module.merchantentry.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bank of merchant/bankList: its code (id) and name (value).
 */
public class BankListsBean implements Parcelable {
    private String id;
    private String value;

    public BankListsBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, id then value; changing one
     * order without the other swaps the two on the receiving side.
     */
    protected BankListsBean(Parcel in) {
        id = in.readString();
        value = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild the bean, or an array of it, from a Parcel through the protected
     * constructor.
     */
    public static final Creator<BankListsBean> CREATOR = new Creator<BankListsBean>() {
        @Override
        public BankListsBean createFromParcel(Parcel in) {
            return new BankListsBean(in);
        }

        @Override
        public BankListsBean[] newArray(int size) {
            return new BankListsBean[size];
        }
    };
}
