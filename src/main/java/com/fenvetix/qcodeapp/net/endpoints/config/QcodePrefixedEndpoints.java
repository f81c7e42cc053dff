/*
 * Fills the same ApiPaths fields as ProductionEndpoints with the same paths, each prefixed by
 * qcode/, so every request path starts with an extra segment. Initialization runs in the
 * constructor, and the package-private class can only be built by code in this package, such as
 * EndpointProvider.
 */
package com.fenvetix.qcodeapp.net.endpoints.config;

import com.fenvetix.qcodeapp.net.ApiPaths;

class QcodePrefixedEndpoints extends ApiPaths {
    QcodePrefixedEndpoints() {
        init();
    }

    /**
     * Each assignment mirrors one in ProductionEndpoints in the same order; keep the two lists in
     * step when adding or renaming a path, or the chosen set will lack it.
     */
    private void init() {
        // The prefix ends in a slash and the paths lack a leading one, so "qcode/" +
        // "api/qr/user/login" gives "qcode/api/qr/user/login"; without the trailing slash the
        // result would read "qcodeapi/qr/user/login".
        String prefix = "qcode/";

        // UserEndpoints.USER_LOGIN copies this value, qcode/api/qr/user/login, when that class
        // initializes.
        userLogin = prefix + "api/qr/user/login";
        userLogout = prefix + "api/qr/user/logout";
        userRegist = prefix + "api/qr/user/regist";
        userPasswordForget = prefix + "api/qr/user/password/forget";
        userRefresh = prefix + "api/qr/user/refresh";

        checkcodeGet = prefix + "api/qr/checkcode/getCheckcode";
        checkcodeCheck = prefix + "api/qr/checkcode/check";

        merchantInvitation = prefix + "api/qr/merchant/invitation";
        merchantSensitive = prefix + "api/qr/merchant/sensitive";
        merchantMcc = prefix + "api/qr/merchant/mcc";
        merchantBaseInfo = prefix + "api/qr/merchant/baseInfo";
        merchantSettlementInfo = prefix + "api/qr/merchant/settlementInfo";
        merchantBusLicenseNoQuery = prefix + "api/qr/merchant/busLicenseNo/query";
        merchantBusLicenseNo = prefix + "api/qr/merchant/busLicenseNo";
        locationClientInfo = prefix + "api/qr/location/getClientLocationInfo";
        merchantCardBinInfo = prefix + "api/qr/merchant/cardBinInfo";
        merchantBankList = prefix + "api/qr/merchant/bankList";
        merchantBindQuery = prefix + "api/qr/merchant/bindQuery";
        merchantBind = prefix + "api/qr/merchant/bind";
        merchantUnbind = prefix + "api/qr/merchant/unbind";
        // As in the unprefixed set, this settlement-card field holds the QR-code list path, giving
        // qcode/api/qr/qrcode/qCodeList.
        merchantSettlementsCardList = prefix + "api/qr/qrcode/qCodeList";
        qrcodeBind = prefix + "api/qr/qrcode/bind";
        qrcodeDelete = prefix + "api/qr/qrcode/delete";
        qrcodeEditTimesQuery = prefix + "api/qr/qrcode/editTimes/query";
        qrcodeEdit = prefix + "api/qr/qrcode/edit";
        quotaAcquiresQuery = prefix + "api/qr/quota/acquires/query";
        quotaDrawingQuery = prefix + "api/qr/quota/drawing/query";
        quotaVerifyCreditCard = prefix + "api/qr/quota/verify/creditCard";
        quotaUpgrade = prefix + "api/qr/quota/upgrade";

        merchantFirst = prefix + "api/qr/merchant/first";
        merchantMerList = prefix + "api/qr/merchant/merList";
        merchantDetails = prefix + "api/qr/merchant/details";

        commonsFileUpload = prefix + "api/qr/commons/fileUpload";
        commonsFaceFileUpload = prefix + "api/qr/commons/faceFileUpload";
        settingsStoreSwitch = prefix + "api/qr/settings/store/switch";
        settingsNoticeSwitch = prefix + "api/qr/settings/notice/switch";
        settingsSwitchQuery = prefix + "api/qr/settings/switch/query";
        settingsRefundPasswdModify = prefix + "api/qr/settings/refundPasswd/modify";
        settingsRefundPasswdQuery = prefix + "api/qr/settings/refundPasswd/query";

        transferQuery = prefix + "api/qr/transfer/transferQuery";
        tradeQuery = prefix + "api/qr/trade/tradeQuery";
        tradeSummaryQuery = prefix + "api/qr/trade/tradeSummaryQuery";
        d0Authority = prefix + "api/qr/d0/authority";
        d0QueryBalance = prefix + "api/qr/d0/queryBalance";
        d0QueryFee = prefix + "api/qr/d0/queryFee";
        d0Withdrawal = prefix + "api/qr/d0/withdrawal";
        d0Open = prefix + "api/qr/d0/open";

        // Gives qcode/api/qr/appupgrade, which MiscEndpoints.getAppUpgradeUrl returns on each call
        // without a query string.
        appUpgrade = prefix + "api/qr/appupgrade";

        // MiscEndpoints appends ?layout=... to this value, e.g.
        // qcode/api/qr/commons/advertisement?layout=home.
        commonsAdvertisement = prefix + "api/qr/commons/advertisement";

        transactionCreate = prefix + "api/qr/transaction/create";
        transactionQuery = prefix + "api/qr/transaction/query";
        transactionRefresh = prefix + "api/qr/transaction/refresh";
        transactionRefund = prefix + "api/qr/transaction/refund";
        transactionMicropay = prefix + "api/qr/transaction/micropay";
    }
}
