/*
 * Holds the transfer, trade and trade-summary query paths, each read from EndpointProvider once
 * when the class is initialized.
 */
package com.fenvetix.qcodeapp.net.endpoints;

import com.fenvetix.qcodeapp.net.endpoints.config.EndpointProvider;

public class TradeEndpoints {
    public static final String TRANSFER_QUERY = EndpointProvider.getInstance().transferQuery;
    public static final String TRADE_QUERY = EndpointProvider.getInstance().tradeQuery;
    public static final String TRADE_SUMMARY_QUERY = EndpointProvider.getInstance().tradeSummaryQuery;
}
