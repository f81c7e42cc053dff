/*
 * Parcelable name and shop number of a merchant, so a bind-query result can be passed between
 * screens.
 */
package com.fenvetix.qcodeapp.module.merchantentry.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One merchant found by merchant/bindQuery that can be related.
 */
public class MersBean implements Parcelable {
    private String name;
    private String shopNo;

    public MersBean() {
    }

    /**
     * The field order here must match writeToParcel, name then shopNo; a mismatch swaps the two
     * values.
     */
    protected MersBean(Parcel in) {
        name = in.readString();
        shopNo = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(shopNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator Android uses to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MersBean> CREATOR = new Creator<MersBean>() {
        @Override
        public MersBean createFromParcel(Parcel in) {
            return new MersBean(in);
        }

        @Override
        public MersBean[] newArray(int size) {
            return new MersBean[size];
        }
    };
}
