/*
 * Holds the merchant bind-query, bind and unbind paths, each copied from EndpointProvider's path
 * set once when the class initializes.
 */
package com.fenvetix.qcodeapp.net.endpoints;

import com.fenvetix.qcodeapp.net.endpoints.config.EndpointProvider;

public class MerchantBindEndpoints {
    public static final String MERCHANT_BIND_QUERY = EndpointProvider.getInstance().merchantBindQuery;
    public static final String MERCHANT_BIND = EndpointProvider.getInstance().merchantBind;
    public static final String MERCHANT_UNBIND = EndpointProvider.getInstance().merchantUnbind;
}
