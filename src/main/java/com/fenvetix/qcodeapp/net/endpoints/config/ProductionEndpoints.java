/*
 * Fills the path fields inherited from ApiPaths with relative paths under api/qr/, with no prefix
 * and no leading slash. The constructor runs init, so a new instance is complete as soon as it
 * exists, and since the class is package-private only code in this package, such as
 * EndpointProvider, can create it. Each value here has a twin in QcodePrefixedEndpoints that
 * differs only by a qcode/ prefix.
 */
package com.fenvetix.qcodeapp.net.endpoints.config;

import com.fenvetix.qcodeapp.net.ApiPaths;

class ProductionEndpoints extends ApiPaths {
    ProductionEndpoints() {
        // init is private, so a subclass cannot replace it while this constructor runs; all fields
        // are set before the instance is returned.
        init();
    }

    /**
     * Assigns fields only, with no I/O or checks; a path added here must also be set in
     * QcodePrefixedEndpoints, or the two sets will disagree depending on which one
     * EndpointProvider picks.
     */
    private void init() {
        userLogin = "api/qr/user/login";
        userLogout = "api/qr/user/logout";
        userRegist = "api/qr/user/regist";
        userPasswordForget = "api/qr/user/password/forget";
        userRefresh = "api/qr/user/refresh";

        checkcodeGet = "api/qr/checkcode/getCheckcode";
        checkcodeCheck = "api/qr/checkcode/check";

        merchantInvitation = "api/qr/merchant/invitation";
        merchantSensitive = "api/qr/merchant/sensitive";
        merchantMcc = "api/qr/merchant/mcc";
        merchantBaseInfo = "api/qr/merchant/baseInfo";
        merchantSettlementInfo = "api/qr/merchant/settlementInfo";
        merchantBusLicenseNoQuery = "api/qr/merchant/busLicenseNo/query";
        merchantBusLicenseNo = "api/qr/merchant/busLicenseNo";
        locationClientInfo = "api/qr/location/getClientLocationInfo";
        // Callers add ?cardno=... to this path; see MerchantEndpoints.getCardBinInfoUrl.
        merchantCardBinInfo = "api/qr/merchant/cardBinInfo";
        merchantBankList = "api/qr/merchant/bankList";
        merchantBindQuery = "api/qr/merchant/bindQuery";
        merchantBind = "api/qr/merchant/bind";
        merchantUnbind = "api/qr/merchant/unbind";
        // The field named for a settlement-card list holds the QR-code list path;
        // QrCodeEndpoints.QRCODE_LIST reads it.
        merchantSettlementsCardList = "api/qr/qrcode/qCodeList";
        qrcodeBind = "api/qr/qrcode/bind";
        qrcodeDelete = "api/qr/qrcode/delete";
        qrcodeEditTimesQuery = "api/qr/qrcode/editTimes/query";
        qrcodeEdit = "api/qr/qrcode/edit";
        quotaAcquiresQuery = "api/qr/quota/acquires/query";
        quotaDrawingQuery = "api/qr/quota/drawing/query";
        quotaVerifyCreditCard = "api/qr/quota/verify/creditCard";
        quotaUpgrade = "api/qr/quota/upgrade";

        merchantFirst = "api/qr/merchant/first";
        merchantMerList = "api/qr/merchant/merList";
        merchantDetails = "api/qr/merchant/details";

        commonsFileUpload = "api/qr/commons/fileUpload";
        commonsFaceFileUpload = "api/qr/commons/faceFileUpload";
        settingsStoreSwitch = "api/qr/settings/store/switch";
        settingsNoticeSwitch = "api/qr/settings/notice/switch";
        settingsSwitchQuery = "api/qr/settings/switch/query";
        settingsRefundPasswdModify = "api/qr/settings/refundPasswd/modify";
        settingsRefundPasswdQuery = "api/qr/settings/refundPasswd/query";

        transferQuery = "api/qr/transfer/transferQuery";
        tradeQuery = "api/qr/trade/tradeQuery";
        tradeSummaryQuery = "api/qr/trade/tradeSummaryQuery";
        d0Authority = "api/qr/d0/authority";
        d0QueryBalance = "api/qr/d0/queryBalance";
        d0QueryFee = "api/qr/d0/queryFee";
        d0Withdrawal = "api/qr/d0/withdrawal";
        d0Open = "api/qr/d0/open";

        appUpgrade = "api/qr/appupgrade";

        commonsAdvertisement = "api/qr/commons/advertisement";

        transactionCreate = "api/qr/transaction/create";
        transactionQuery = "api/qr/transaction/query";
        transactionRefresh = "api/qr/transaction/refresh";
        transactionRefund = "api/qr/transaction/refund";
        transactionMicropay = "api/qr/transaction/micropay";
    }
}
