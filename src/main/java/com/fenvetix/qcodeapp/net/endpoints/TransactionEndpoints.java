/*
 * Holds the transaction create, query, refresh, refund and micropay paths; as static finals they
 * are copied from EndpointProvider's path set once, on first use of this class, and then stay
 * fixed.
 */
package com.fenvetix.qcodeapp.net.endpoints;

import com.fenvetix.qcodeapp.net.endpoints.config.EndpointProvider;

public class TransactionEndpoints {
    public static final String TRANSACTION_CREATE = EndpointProvider.getInstance().transactionCreate;
    public static final String TRANSACTION_QUERY = EndpointProvider.getInstance().transactionQuery;
    public static final String TRANSACTION_REFRESH = EndpointProvider.getInstance().transactionRefresh;
    public static final String TRANSACTION_REFUND = EndpointProvider.getInstance().transactionRefund;
    public static final String TRANSACTION_MICROPAY = EndpointProvider.getInstance().transactionMicropay;
}
