/*
 * Holds the web addresses of the service agreement pages as string constants, one for each kind of
 * agreement: platform, merchant, cooperation and fund pack.
 */
package com.fenvetix.qcodeapp.constants;

public class AgreementUrls {
    /**
     * 平台服务协议url
     */
    public static final String PLATFORM_AGREEMENT_URL = "http://download.example/qcode/agreement/platform.html";
    /**
     * 商户服务协议url
     */
    public static final String CLIENT_AGREEMENT_URL = "http://download.example/qcode/agreement/client.html";
    /**
     * 合作业务服务协议url
     */
    public static final String COOPERATE_AGREEMENT_URL = "http://download.example/qcode/agreement/cooperate.html";
    /**
     * 资金包业务服务协议url
     */
    public static final String BAG_AGREEMENT_URL = "http://download.example/qcode/agreement/bag.html";
}
