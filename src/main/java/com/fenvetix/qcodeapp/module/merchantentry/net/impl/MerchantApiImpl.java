/*
 * Maps each merchant-onboarding call to a RequestBuilder without sending it. Lookups (invitation
 * code, sensitive-name check, MCC list, region, card BIN, bank list) are GET requests whose URL
 * comes from a MerchantEndpoints helper, with any id or bank code passed into that helper instead
 * of a body. Submissions (shop info, settlement account, business licence query and check) are
 * POST requests whose arguments are copied one-to-one into a RequestParams body. Callers execute
 * the returned builder themselves.
 */
package com.fenvetix.qcodeapp.module.merchantentry.net.impl;

import com.fenvetix.qcodeapp.module.merchantentry.net.MerchantApi;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.RequestParams;
import com.fenvetix.qcodeapp.net.endpoints.MerchantEndpoints;

public class MerchantApiImpl implements MerchantApi {

    @Override
    public RequestBuilder checkInvitationCode(String id) {
        // The id becomes part of the URL built by getInvitationUrl; no body is attached.
        return RequestBuilder.createFromUrl(MerchantEndpoints.getInvitationUrl(id)).setRelativeUrl("GET");
    }

    @Override
    public RequestBuilder checkMerchantName(String id) {
        // Same pattern as checkInvitationCode, using getSensitiveUrl.
        return RequestBuilder.createFromUrl(MerchantEndpoints.getSensitiveUrl(id)).setRelativeUrl("GET");
    }

    @Override
    public RequestBuilder requestMccList() {
        return RequestBuilder.createFromUrl(MerchantEndpoints.getMccUrl()).setRelativeUrl("GET");
    }

    @Override
    public RequestBuilder submitShop(String promoCode, String name, String mcc,
                                             String mobile, String btoken, String province,
                                             String city, String county, String address,
                                             String merDoorPhotosName) {
        // Each argument is sent under a key spelled like the argument itself, so renaming a
        // parameter changes nothing on the wire but renaming a key does.
        RequestParams params = new RequestParams();
        params.put("promoCode", promoCode);
        params.put("name", name);
        params.put("mcc", mcc);
        params.put("mobile", mobile);
        params.put("btoken", btoken);
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("address", address);
        params.put("merDoorPhotosName", merDoorPhotosName);
        return RequestBuilder.createFromUrl(MerchantEndpoints.MERCHANT_BASE_INFO).setBody(params).setRelativeUrl("POST");
    }

    @Override
    public RequestBuilder submitSettlementAccount(String accountName, String accountNo, String accountKind,
                                            String idCard, String idcardExpire, String openningBank,
                                            String id, String idCardFrontUpName, String idCardBackUpName,
                                            String bankCardUpName, String openLicenseUpName) {
        // Eleven keys, sent exactly as spelled here, including the mixed forms idCard and
        // idcardExpire.
        RequestParams params = new RequestParams();
        params.put("accountName", accountName);
        params.put("accountNo", accountNo);
        params.put("accountKind", accountKind);
        params.put("idCard", idCard);
        params.put("idcardExpire", idcardExpire);
        params.put("openningBank", openningBank);
        params.put("id", id);
        params.put("idCardFrontUpName", idCardFrontUpName);
        params.put("idCardBackUpName", idCardBackUpName);
        params.put("bankCardUpName", bankCardUpName);
        params.put("openLicenseUpName", openLicenseUpName);
        return RequestBuilder.createFromUrl(MerchantEndpoints.MERCHANT_SETTLEMENT_INFO).setBody(params).setRelativeUrl("POST");
    }

    @Override
    public RequestBuilder queryBusinessLicense(String licenseNo, String id) {
        // This query sends the licence number itself, while checkBusinessLicense below sends
        // busLicenseNoUpName instead; both also send the id and use different endpoints.
        RequestParams params = new RequestParams();
        params.put("licenseNo", licenseNo);
        params.put("id", id);
        return RequestBuilder.createFromUrl(MerchantEndpoints.BUS_LICENSE_NO_QUERY).setBody(params).setRelativeUrl("POST");
    }

    @Override
    public RequestBuilder checkBusinessLicense(String busLicenseNoUpName, String id) {
        RequestParams params = new RequestParams();
        params.put("busLicenseNoUpName", busLicenseNoUpName);
        params.put("id", id);
        return RequestBuilder.createFromUrl(MerchantEndpoints.BUS_LICENSE_NO).setBody(params).setRelativeUrl("POST");
    }

    @Override
    public RequestBuilder requestRegion() {
        // Takes no arguments; the whole URL comes from getClientLocationInfoUrl.
        return RequestBuilder.createFromUrl(MerchantEndpoints.getClientLocationInfoUrl()).setRelativeUrl("GET");
    }

    @Override
    public RequestBuilder queryCardBin(String bankCode) {
        // The bank code is placed in the URL by getCardBinInfoUrl, not sent as a parameter.
        return RequestBuilder.createFromUrl(MerchantEndpoints.getCardBinInfoUrl(bankCode)).setRelativeUrl("GET");
    }

    @Override
    public RequestBuilder queryBankList() {
        return RequestBuilder.createFromUrl(MerchantEndpoints.getBankListUrl()).setRelativeUrl("GET");
    }
}
