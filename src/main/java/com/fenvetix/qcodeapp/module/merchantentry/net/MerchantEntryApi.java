/*
 * Builds requests that set a shop's limit type and update its invoke flag.
 */
package com.fenvetix.qcodeapp.module.merchantentry.net;

import com.fenvetix.qcodeapp.net.RequestBuilder;

public interface MerchantEntryApi {
    RequestBuilder queryShopLimit(String shopNo, String openD0Type);

    RequestBuilder updateInvokeFlag(String id, String shopNo, String isGrantAdmin);
}
