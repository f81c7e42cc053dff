/*
 * Stores service addresses by forwarding each call to the matching static setter of ServiceURLs,
 * so a later call for the same type replaces the earlier address.
 */
package com.zaltevio.face.yitufaceverificationsdk;

import com.zaltevio.face.utilities.backend.ServiceURLs;

/**
 * Sets the address of each service the SDK calls; each type stands for one setter of ServiceURLs.
 */
public class YituServiceConfigSDK {
    /**
     * Each constant selects exactly one ServiceURLs setter in setServiceURL.
     */
    public enum ServiceType {
        YITU_START_PAIR_VERIFICATION,
        YITU_PAIR_VERIFICATION,
        YITU_END_PAIR_VERIFICATION,
        YITU_UPLOAD_DATABASE_IMAGE,
        YITU_CHECK_DATABASE_IMAGE,
        YITU_USER_MARK_UPLOAD_SERVICE,
        YITU_USER_STATUS_UPLOAD
    }

    public static void setServiceURL(ServiceType type, String url) {
        // Switching on a null type throws NullPointerException.
        switch (type) {
            case YITU_START_PAIR_VERIFICATION:
                ServiceURLs.setStartPairVerifySessionURL(url);
                break;
            case YITU_PAIR_VERIFICATION:
                ServiceURLs.setPairVerifySessionURL(url);
                break;
            case YITU_END_PAIR_VERIFICATION:
                ServiceURLs.setEndPairVerifySessionURL(url);
                break;
            case YITU_UPLOAD_DATABASE_IMAGE:
                ServiceURLs.setUserImageUploadServiceUrl(url);
                break;
            case YITU_CHECK_DATABASE_IMAGE:
                ServiceURLs.setUserImageUploadCheckServiceURL(url);
                break;
            case YITU_USER_MARK_UPLOAD_SERVICE:
                // This type sets the audio upload address.
                ServiceURLs.setUserAudioUploadServiceURL(url);
                break;
            case YITU_USER_STATUS_UPLOAD:
                ServiceURLs.setUserStatusUploadURL(url);
                break;
        }
    }
}
