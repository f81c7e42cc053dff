/*
 * Carries one merchant record as plain String fields: name, audit and merchant status, shop and
 * terminal numbers, settlement account and bank details, holder name and identity number. Each
 * field has a matching getter and setter with no validation, so any value, including null, is
 * stored exactly as given. The class implements IBean so it can be passed wherever that type is
 * expected. toString gives a one-line dump for debugging.
 */
package com.fenvetix.qcodeapp.module.login.models.net.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

public class DefaultMerBean implements IBean {

	/**
	 * Unlike every other field, id is left out of the toString output.
	 */
	private String id;
	// 商户名称
	private String merName;
	// 审核状态
	private String auditStatus;
	// 商户号shopNo
	private String shopNo;
	// 终端号
	private String termNo;
	// 银行账户
	private String accountNo;
	// 开户行名称
	private String clearBankName;
	// 开户人名称
	private String accountName;
	// 身份证号
	private String idCardNo;
	//商户状态
	private String merStatus;
	private String termStatus;
	//账户类型
	private String accountKind;

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getShopNo() {
		return shopNo;
	}

	public void setShopNo(String shopNo) {
		this.shopNo = shopNo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTermNo() {
		return termNo;
	}

	public void setTermNo(String termNo) {
		this.termNo = termNo;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getClearBankName() {
		return clearBankName;
	}

	public void setClearBankName(String clearBankName) {
		this.clearBankName = clearBankName;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getMerStatus() {
		return merStatus;
	}

	public void setMerStatus(String merStatus) {
		this.merStatus = merStatus;
	}

	public String getTermStatus() {
		return termStatus;
	}

	public void setTermStatus(String termStatus) {
		this.termStatus = termStatus;
	}

	public String getAccountKind() {
		return accountKind;
	}

	public void setAccountKind(String accountKind) {
		this.accountKind = accountKind;
	}

	@Override
	public String toString() {
		// Prints every field except id in declaration order, each value in single quotes. String
		// concatenation turns a null field into the text null, so an unset merName prints as
		// merName='null'. A merName of A prints as merName='A'.
		return "DefaultMerBean{" +
				"merName='" + merName + '\'' +
				", auditStatus='" + auditStatus + '\'' +
				", shopNo='" + shopNo + '\'' +
				", termNo='" + termNo + '\'' +
				", accountNo='" + accountNo + '\'' +
				", clearBankName='" + clearBankName + '\'' +
				", accountName='" + accountName + '\'' +
				", idCardNo='" + idCardNo + '\'' +
				", merStatus='" + merStatus + '\'' +
				", termStatus='" + termStatus + '\'' +
				", accountKind='" + accountKind + '\'' +
				'}';
	}
}
