/*
 * Each method packs its arguments into a RequestBuilder for one merchant-entry endpoint. The calls
 * run from invitation-code and name checks, through shop and settlement-account submission and
 * licence checks, to lookups of regions, card BINs and banks. Nothing is sent until the caller
 * executes the returned builder.
 */
package com.fenvetix.qcodeapp.module.merchantentry.net;

import com.fenvetix.qcodeapp.net.RequestBuilder;

/**
 * Builds the merchant-entry requests. Callers attach the callback and send.
 */
public interface MerchantApi {
    RequestBuilder checkInvitationCode(String invitationCode);

    RequestBuilder checkMerchantName(String merchantName);

    RequestBuilder requestMccList();

    /**
     * All ten arguments are strings, so swapping two of them, such as province and city, compiles
     * without complaint; keep the order the implementation expects.
     */
    RequestBuilder submitShop(String promoCode, String name, String mcc, String mobile, String btoken,
                              String province, String city, String county, String address,
                              String merDoorPhotosName);

    RequestBuilder submitSettlementAccount(String accountName, String accountNo, String accountKind,
                                           String idCard, String idcardExpire, String openningBank,
                                           String id, String idCardFrontUpName, String idCardBackUpName,
                                           String bankCardUpName, String openLicenseUpName);

    RequestBuilder queryBusinessLicense(String licenseNo, String id);

    RequestBuilder checkBusinessLicense(String busLicenseNoUpName, String id);

    RequestBuilder requestRegion();

    RequestBuilder queryCardBin(String cardNo);

    RequestBuilder queryBankList();
}
