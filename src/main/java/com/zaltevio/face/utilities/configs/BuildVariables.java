package com.zaltevio.face.utilities.configs;

/**
 * Build-time settings. ServiceAddress is the host part of the default service URLs of
 * ServiceURLs; it is empty here, so a host sets every URL it uses through YituServiceConfigSDK
 * (YTHTActivity208 does so from its settings).
 */
public class BuildVariables {
    public static String ServiceAddress = "";
}
