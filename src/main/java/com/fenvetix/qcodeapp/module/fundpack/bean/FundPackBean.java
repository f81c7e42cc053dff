/*
 * Holds one D0 transfer record of sixteen string fields, covering date, time, bank, status,
 * channel reply, fee, account and amounts, and can be passed between components as a Parcelable.
 */
package com.fenvetix.qcodeapp.module.fundpack.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvetix.qcodeapp.net.bean.IBean;

/**
 * Every field is a String, including the fee and amount fields, so values are copied exactly as
 * received and any arithmetic needs parsing first.
 */
public class FundPackBean implements Parcelable, IBean{

    /**
     * 转账日期
     */
    private String transferMoneyDate;
    /**
     * 转账时间
     */
    private String transferMoneyTime;
    /**
     * 银行编码
     */
    private String accountBranchBankCode;
    /**
     * 归属支行
     */
    private String accountBranchBank;
    /**
     * 银行卡戳
     */
    private String bankUrl;
    /**
     * 转账状态
     */
    private String transferMoneyStatus;
    /**
     转账状态
     */
    private String transferMoneyStatusName;
    /**
     * 渠道返回信息
     */
    private String chnlRespMsg;
    /**
     * 渠道返回编码
     */
    private String chnlRespCode;
    /**
     * 手续费
     */
    private String feeAmt;
    /**
     * 支付流水号
     */
    private String payRecordId;
    /**
     * 账户名称
     */
    private String accountName;
    /**
     * 账户号
     */
    private String accountNo;
    /**
     * 实际交易金额
     */
    private String tradeActualAmt;
    /**
     * 批次号
     */
    private String payBatchId;
    /**
     * 转账金额
     */
    private String transferMoneyAmount;

    public String getTransferMoneyDate() {
        return transferMoneyDate;
    }

    public void setTransferMoneyDate(String transferMoneyDate) {
        this.transferMoneyDate = transferMoneyDate;
    }

    public String getTransferMoneyTime() {
        return transferMoneyTime;
    }

    public void setTransferMoneyTime(String transferMoneyTime) {
        this.transferMoneyTime = transferMoneyTime;
    }

    public String getAccountBranchBankCode() {
        return accountBranchBankCode;
    }

    public void setAccountBranchBankCode(String accountBranchBankCode) {
        this.accountBranchBankCode = accountBranchBankCode;
    }

    public String getAccountBranchBank() {
        return accountBranchBank;
    }

    public void setAccountBranchBank(String accountBranchBank) {
        this.accountBranchBank = accountBranchBank;
    }

    public String getBankUrl() {
        return bankUrl;
    }

    public void setBankUrl(String bankUrl) {
        this.bankUrl = bankUrl;
    }

    /**
     * transferMoneyStatus and transferMoneyStatusName are separate fields, and each is read and
     * written on its own.
     */
    public String getTransferMoneyStatus() {
        return transferMoneyStatus;
    }

    public void setTransferMoneyStatus(String transferMoneyStatus) {
        this.transferMoneyStatus = transferMoneyStatus;
    }

    public String getTransferMoneyStatusName() {
        return transferMoneyStatusName;
    }

    public void setTransferMoneyStatusName(String transferMoneyStatusName) {
        this.transferMoneyStatusName = transferMoneyStatusName;
    }

    public String getChnlRespMsg() {
        return chnlRespMsg;
    }

    public void setChnlRespMsg(String chnlRespMsg) {
        this.chnlRespMsg = chnlRespMsg;
    }

    public String getChnlRespCode() {
        return chnlRespCode;
    }

    public void setChnlRespCode(String chnlRespCode) {
        this.chnlRespCode = chnlRespCode;
    }

    public String getFeeAmt() {
        return feeAmt;
    }

    public void setFeeAmt(String feeAmt) {
        this.feeAmt = feeAmt;
    }

    public String getPayRecordId() {
        return payRecordId;
    }

    public void setPayRecordId(String payRecordId) {
        this.payRecordId = payRecordId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    /**
     * tradeActualAmt, feeAmt and transferMoneyAmount are kept apart. No method here derives any
     * one of them from the others.
     */
    public String getTradeActualAmt() {
        return tradeActualAmt;
    }

    public void setTradeActualAmt(String tradeActualAmt) {
        this.tradeActualAmt = tradeActualAmt;
    }

    public String getPayBatchId() {
        return payBatchId;
    }

    public void setPayBatchId(String payBatchId) {
        this.payBatchId = payBatchId;
    }

    public String getTransferMoneyAmount() {
        return transferMoneyAmount;
    }

    public void setTransferMoneyAmount(String transferMoneyAmount) {
        this.transferMoneyAmount = transferMoneyAmount;
    }

    /**
     * Returns 0, because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the sixteen strings in declaration order. The private Parcel constructor reads them
     * in the same order, so adding, removing or moving a field means changing both methods
     * together, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transferMoneyDate);
        dest.writeString(transferMoneyTime);
        dest.writeString(accountBranchBankCode);
        dest.writeString(accountBranchBank);
        dest.writeString(bankUrl);
        dest.writeString(transferMoneyStatus);
        dest.writeString(transferMoneyStatusName);
        dest.writeString(chnlRespMsg);
        dest.writeString(chnlRespCode);
        dest.writeString(feeAmt);
        dest.writeString(payRecordId);
        dest.writeString(accountName);
        dest.writeString(accountNo);
        dest.writeString(tradeActualAmt);
        dest.writeString(payBatchId);
        dest.writeString(transferMoneyAmount);

    }

    /**
     * The only way to build an instance from a Parcel, since that constructor is private. newArray
     * returns an array of the requested size with every slot null.
     */
    public static final Parcelable.Creator<FundPackBean> CREATOR = new Parcelable.Creator<FundPackBean>() {
        @Override
        public FundPackBean createFromParcel(Parcel source) {
            return new FundPackBean(source);
        }

        @Override
        public FundPackBean[] newArray(int size) {
            return new FundPackBean[size];
        }
    };

    /**
     * Reads the strings back in the order writeToParcel wrote them. A field written as null comes
     * back as null.
     */
    private FundPackBean(Parcel source) {
        transferMoneyDate = source.readString();
        transferMoneyTime = source.readString();
        accountBranchBankCode = source.readString();
        accountBranchBank = source.readString();
        bankUrl = source.readString();
        transferMoneyStatus = source.readString();
        transferMoneyStatusName = source.readString();
        chnlRespMsg = source.readString();
        chnlRespCode = source.readString();
        feeAmt = source.readString();
        payRecordId = source.readString();
        accountName = source.readString();
        accountNo = source.readString();
        tradeActualAmt = source.readString();
        payBatchId = source.readString();
        transferMoneyAmount = source.readString();
    }

    /**
     * Creates an empty record with every field null, to be filled through the setters.
     */
    public FundPackBean() {
    }
}
