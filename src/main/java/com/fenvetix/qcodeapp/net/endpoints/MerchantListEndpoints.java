/*
 * Holds the paths for the first merchant, the merchant list and merchant details, taken from
 * EndpointProvider once at class initialization.
 */
package com.fenvetix.qcodeapp.net.endpoints;

import com.fenvetix.qcodeapp.net.endpoints.config.EndpointProvider;

public class MerchantListEndpoints {
    public static final String MERCHANT_FIRST = EndpointProvider.getInstance().merchantFirst;
    public static final String MERCHANT_LIST = EndpointProvider.getInstance().merchantMerList;
    public static final String MERCHANT_DETAILS = EndpointProvider.getInstance().merchantDetails;
}
