/*
 * Builds the app-upgrade and advertisement URLs on each call from EndpointProvider; the
 * advertisement URL takes the layout as its one query parameter.
 */
package com.fenvetix.qcodeapp.net.endpoints;

import com.fenvetix.qcodeapp.net.endpoints.config.EndpointProvider;

public class MiscEndpoints {
    public static String getAppUpgradeUrl(){
        return EndpointProvider.getInstance().appUpgrade;
    }

    public static String getAdvertisementUrl(String layout) {
        return EndpointProvider.getInstance().commonsAdvertisement + "?layout=" + layout;
    }
}
