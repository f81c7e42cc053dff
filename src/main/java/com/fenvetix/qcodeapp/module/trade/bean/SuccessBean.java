/*
 * Parcelable carrier of six display strings for a finished payment, packed into one string array
 * when parcelled.
 */
package com.fenvetix.qcodeapp.module.trade.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What GatherSuccessActivity shows of a collected payment (extra "successResult").
 */
public class SuccessBean implements Parcelable {
    private String orderNo, amount, channel, date, time, remark;

    public SuccessBean() {
    }

    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All six fields go into one array whose positions are the contract with createFromParcel:
        // index 0 is orderNo and index 5 is remark.
        dest.writeStringArray(new String[]{orderNo, amount, channel, date, time, remark});
    }

    public static final Creator<SuccessBean> CREATOR = new Creator<SuccessBean>() {
        @Override
        public SuccessBean createFromParcel(Parcel source) {
            // The indexes must match the write order above. An array with fewer than six entries
            // would throw here, so new fields belong at the end of both lists.
            String[] v = source.createStringArray();
            // There is no Parcel constructor: the Creator sets the private fields directly, which
            // a nested class of the same type may do.
            SuccessBean bean = new SuccessBean();
            bean.orderNo = v[0]; bean.amount = v[1]; bean.channel = v[2];
            bean.date = v[3]; bean.time = v[4]; bean.remark = v[5];
            return bean;
        }

        @Override
        public SuccessBean[] newArray(int size) {
            return new SuccessBean[size];
        }
    };
}
