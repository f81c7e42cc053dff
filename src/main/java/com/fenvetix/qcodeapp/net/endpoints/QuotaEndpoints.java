/*
 * Holds the quota paths for acquiring and drawing queries, credit-card verification and upgrade,
 * all copied from EndpointProvider once at class initialization.
 */
package com.fenvetix.qcodeapp.net.endpoints;

import com.fenvetix.qcodeapp.net.endpoints.config.EndpointProvider;

public class QuotaEndpoints {
    public static final String QUOTA_ACQUIRES_QUERY = EndpointProvider.getInstance().quotaAcquiresQuery;
    public static final String QUOTA_DRAWING_QUERY = EndpointProvider.getInstance().quotaDrawingQuery;
    public static final String QUOTA_VERIFY_CREDIT_CARD = EndpointProvider.getInstance().quotaVerifyCreditCard;
    public static final String QUOTA_UPGRADE = EndpointProvider.getInstance().quotaUpgrade;
}
