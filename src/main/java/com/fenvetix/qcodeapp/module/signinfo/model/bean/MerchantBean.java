/*
 * Extends the store-list merchant entry with a mobile number and keeps Parcel support by writing
 * that field after the parent's fields.
 */
package com.fenvetix.qcodeapp.module.signinfo.model.bean;

import android.os.Parcel;

import com.fenvetix.qcodeapp.module.receipcode.bean.StoreListBean;

/**
 * One merchant of merchant/merList: the store entry of that list plus the merchant's mobile.
 */
public class MerchantBean extends StoreListBean.RetDataEntity.MersEntity {
    private String mobile;

    public MerchantBean() {
    }

    protected MerchantBean(Parcel in) {
        // The parent reads its fields first and then mobile, matching writeToParcel, which writes
        // the parent's fields before mobile.
        super(in);
        mobile = in.readString();
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(mobile);
    }

    /**
     * Its own CREATOR, so unparcelling yields a MerchantBean rather than the parent type.
     */
    public static final Creator<MerchantBean> CREATOR = new Creator<MerchantBean>() {
        @Override
        public MerchantBean createFromParcel(Parcel in) {
            return new MerchantBean(in);
        }

        @Override
        public MerchantBean[] newArray(int size) {
            return new MerchantBean[size];
        }
    };
}
