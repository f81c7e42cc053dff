/*
 * Exposes the D0 paths as constants copied from EndpointProvider's ApiPaths once, when this class
 * is first initialized; later reads never go back to the provider.
 */
package com.fenvetix.qcodeapp.net.endpoints;

import com.fenvetix.qcodeapp.net.endpoints.config.EndpointProvider;

public class D0Endpoints {
    public static final String D0_AUTHORITY = EndpointProvider.getInstance().d0Authority;
    public static final String D0_QUERY_BALANCE = EndpointProvider.getInstance().d0QueryBalance;
    public static final String D0_QUERY_FEE = EndpointProvider.getInstance().d0QueryFee;
    public static final String D0_WITHDRAWAL = EndpointProvider.getInstance().d0Withdrawal;
    public static final String D0_OPEN = EndpointProvider.getInstance().d0Open;
}
