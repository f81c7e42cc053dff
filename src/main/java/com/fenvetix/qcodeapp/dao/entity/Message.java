/*
 * Holds one pushed trade message as a TAB_MESSAGE row and passes it between components as a
 * Parcelable. All 26 fields are strings. In the parcel they travel as a single string array, and
 * writeToParcel and the Parcel constructor must use the same field order.
 */
package com.fenvetix.qcodeapp.dao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvetix.qcodeapp.dao.annotation.TableName;

/**
 * 推送的交易消息（表 TAB_MESSAGE）；public 字段与列同名，由 BaseDao 反射读写
 */
@TableName("TAB_MESSAGE")
public class Message implements Parcelable {
    public String id;
    public String tradeDesc;
    public String tradeTime;
    /**
     * A string flag; the unread-message query matches rows whose value is "0".
     */
    public String readed;
    public String tradeStatus;
    public String tradeAmount;
    public String tradeNo;
    public String payType;
    public String receType;
    public String tradeType;
    public String merchantName;
    public String tradefee;
    public String loginName;
    public String tradeTypeName;
    public String icon;
    public String payTypeName;
    public String tradeStatusMsg;
    public String action;
    public String alert;
    public String badge;
    public String sound;
    public String sRefNo;
    public String logNo;
    public String batNo;
    public String termId;
    public String billNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getReaded() {
        return readed;
    }

    public void setReaded(String readed) {
        this.readed = readed;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public String getIcon() {
        return icon;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getSRefNo() {
        return sRefNo;
    }

    public void setSRefNo(String sRefNo) {
        this.sRefNo = sRefNo;
    }

    /**
     * Leaves every field null; callers fill in only what they need, as the unread query does with
     * loginName and readed.
     */
    public Message() {
    }

    protected Message(Parcel in) {
        // Index i here is the i-th element written by writeToParcel; a new field has to go at the
        // same position in both places, or every later field is read into the wrong member.
        String[] v = in.createStringArray();
        id = v[0];
        tradeDesc = v[1];
        tradeTime = v[2];
        readed = v[3];
        tradeStatus = v[4];
        tradeAmount = v[5];
        tradeNo = v[6];
        payType = v[7];
        receType = v[8];
        tradeType = v[9];
        merchantName = v[10];
        tradefee = v[11];
        loginName = v[12];
        tradeTypeName = v[13];
        icon = v[14];
        payTypeName = v[15];
        tradeStatusMsg = v[16];
        action = v[17];
        alert = v[18];
        badge = v[19];
        sound = v[20];
        sRefNo = v[21];
        logNo = v[22];
        batNo = v[23];
        termId = v[24];
        billNo = v[25];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, from id to billNo, must match indexes 0 to 25 in the Parcel constructor.
        dest.writeStringArray(new String[]{
                id, tradeDesc, tradeTime, readed, tradeStatus, tradeAmount, tradeNo, payType,
                receType, tradeType, merchantName, tradefee, loginName, tradeTypeName, icon,
                payTypeName, tradeStatusMsg, action, alert, badge, sound, sRefNo, logNo, batNo,
                termId, billNo});
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild objects; createFromParcel goes through
     * the Parcel constructor.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Message[size];
        }
    };
}
