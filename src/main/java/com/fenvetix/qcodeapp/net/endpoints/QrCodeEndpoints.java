/*
 * Holds QR-code paths as constants fixed at class initialization and builds the edit-times query
 * URL on each call.
 */
package com.fenvetix.qcodeapp.net.endpoints;

import com.fenvetix.qcodeapp.net.endpoints.config.EndpointProvider;

public class QrCodeEndpoints {
    /**
     * Taken from the merchantSettlementsCardList field, which both path sets fill with the
     * qrcode/qCodeList path.
     */
    public static final String QRCODE_LIST = EndpointProvider.getInstance().merchantSettlementsCardList;
    public static final String QRCODE_BIND = EndpointProvider.getInstance().qrcodeBind;
    public static final String QRCODE_DELETE = EndpointProvider.getInstance().qrcodeDelete;
    public static final String QRCODE_EDIT = EndpointProvider.getInstance().qrcodeEdit;

    public static String getEditTimesQueryUrl(String shopNo, String termNo, String loginName) {
        return EndpointProvider.getInstance().qrcodeEditTimesQuery + "?shopNo=" + shopNo + "&termNo=" + termNo + "&loginName=" + loginName;
    }
}
