/*
 * Describes a client upgrade check as plain String fields. It holds the client's platform and
 * version, the target upgrade version, whether the upgrade is required, and the title, description
 * and address that go with it. Each field has a plain getter and setter with no parsing, so
 * version numbers and the required flag stay as raw text for callers to interpret. The class
 * implements IBean so it can be passed wherever that type is expected.
 */
package com.fenvetix.qcodeapp.module.login.models.net.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

public class UpgradeBean implements IBean {

	private String clientPv;
	// 客户端平台
	private String clientPlatform;
	// 客户端版本号
	private String clientVer;
	// 升级程序版本
	private String upgradeVer;
	// 升级必要性
	private String upgradeMust;
	// 升级标题
	private String upgradeTitle;
	// 升级描述
	private String upgradeDesc;
	// 升级地址
	private String upgradeUrl;
	
	public String getClientPv() {
		return clientPv;
	}
	public void setClientPv(String clientPv) {
		this.clientPv = clientPv;
	}
	public String getClientPlatform() {
		return clientPlatform;
	}
	public void setClientPlatform(String clientPlatform) {
		this.clientPlatform = clientPlatform;
	}
	public String getClientVer() {
		return clientVer;
	}
	public void setClientVer(String clientVer) {
		this.clientVer = clientVer;
	}
	public String getUpgradeVer() {
		return upgradeVer;
	}
	public void setUpgradeVer(String upgradeVer) {
		this.upgradeVer = upgradeVer;
	}
	public String getUpgradeMust() {
		return upgradeMust;
	}
	public void setUpgradeMust(String upgradeMust) {
		this.upgradeMust = upgradeMust;
	}
	public String getUpgradeTitle() {
		return upgradeTitle;
	}
	public void setUpgradeTitle(String upgradeTitle) {
		this.upgradeTitle = upgradeTitle;
	}
	public String getUpgradeDesc() {
		return upgradeDesc;
	}
	public void setUpgradeDesc(String upgradeDesc) {
		this.upgradeDesc = upgradeDesc;
	}
	public String getUpgradeUrl() {
		return upgradeUrl;
	}
	public void setUpgradeUrl(String upgradeUrl) {
		this.upgradeUrl = upgradeUrl;
	}
	
	/**
	 * Lists all eight fields in declaration order with quoted values. An unset field appears as
	 * 'null' because concatenation converts null to that text.
	 */
	@Override
	public String toString() {
		return "UpgradeBean{" +
				"clientPv='" + clientPv + '\'' +
				", clientPlatform='" + clientPlatform + '\'' +
				", clientVer='" + clientVer + '\'' +
				", upgradeVer='" + upgradeVer + '\'' +
				", upgradeMust='" + upgradeMust + '\'' +
				", upgradeTitle='" + upgradeTitle + '\'' +
				", upgradeDesc='" + upgradeDesc + '\'' +
				", upgradeUrl='" + upgradeUrl + '\'' +
				'}';
	}
}
