/*
 * One flat trade record shared by the create, micropay, query, refresh and refund answers. It has
 * nineteen public string fields, a getter for each and a Parcel form that packs them all into one
 * string array. A field an answer doesn't carry keeps Java's default of null.
 */
package com.fenvetix.qcodeapp.module.trade.model.Imp;

import android.os.Parcel;

import com.fenvetix.qcodeapp.module.trade.model.ILKLTransCodeResult;

/**
 * The trade as transaction/create, micropay, query, refresh and refund return it (fastjson fills
 * the public fields by name).
 */
public class LKLTransCodeResult implements ILKLTransCodeResult {
    /**
     * Every value is a string, amounts, times and needQuery included; convert before arithmetic or
     * a boolean test.
     */
    public String amount, srefno, weOrderNo, tradeTime, lklOrderNo, codeImage, tradeNo, expiresIn,
            payMode, batchNo, payNo, payTime, payAmt, seqNo, orderId, code, needQuery, retAmt, retTime;

    public String getAmount() { return amount; }
    public String getSrefno() { return srefno; }
    public String getWeOrderNo() { return weOrderNo; }
    public String getTradeTime() { return tradeTime; }
    public String getLklOrderNo() { return lklOrderNo; }
    public String getCodeImage() { return codeImage; }
    public String getTradeNo() { return tradeNo; }
    public String getExpiresIn() { return expiresIn; }
    public String getPayMode() { return payMode; }
    public String getBatchNo() { return batchNo; }
    public String getPayNo() { return payNo; }
    public String getPayTime() { return payTime; }
    public String getPayAmt() { return payAmt; }
    public String getSeqNo() { return seqNo; }
    public String getOrderId() { return orderId; }
    public String getCode() { return code; }
    public String getNeedQuery() { return needQuery; }
    public String getRetAmt() { return retAmt; }
    public String getRetTime() { return retTime; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array order here is the Parcel format, from amount at index 0 to retTime at index
        // 18, and createFromParcel reads it back by the same positions.
        dest.writeStringArray(new String[]{amount, srefno, weOrderNo, tradeTime, lklOrderNo, codeImage,
                tradeNo, expiresIn, payMode, batchNo, payNo, payTime, payAmt, seqNo, orderId, code,
                needQuery, retAmt, retTime});
    }

    public static final Creator<LKLTransCodeResult> CREATOR = new Creator<LKLTransCodeResult>() {
        @Override
        public LKLTransCodeResult createFromParcel(Parcel source) {
            // The index mapping must match writeToParcel exactly; inserting a field mid-list
            // shifts every later value, so new fields go at the end of both.
            String[] v = source.createStringArray();
            // Uses the no-argument constructor and then assigns the public fields, so no Parcel
            // constructor is needed.
            LKLTransCodeResult r = new LKLTransCodeResult();
            r.amount = v[0]; r.srefno = v[1]; r.weOrderNo = v[2]; r.tradeTime = v[3]; r.lklOrderNo = v[4];
            r.codeImage = v[5]; r.tradeNo = v[6]; r.expiresIn = v[7]; r.payMode = v[8]; r.batchNo = v[9];
            r.payNo = v[10]; r.payTime = v[11]; r.payAmt = v[12]; r.seqNo = v[13]; r.orderId = v[14];
            r.code = v[15]; r.needQuery = v[16]; r.retAmt = v[17]; r.retTime = v[18];
            return r;
        }

        @Override
        public LKLTransCodeResult[] newArray(int size) {
            return new LKLTransCodeResult[size];
        }
    };
}
