/*
 * Holds the backend endpoints as static strings, each built by appending a fixed path to the
 * configured service address. Setters replace an endpoint after checkUrl rejects null or empty
 * input. Every caller in the process sees the replaced value.
 */
package com.zaltevio.face.utilities.backend;

import com.zaltevio.face.utilities.configs.BuildVariables;

public class ServiceURLs {
    // image upload url
    private static String userImageUploadServiceUrl =
            BuildVariables.ServiceAddress +
                    "/face/v1/application/identity_verification/user/upload_database_image";

    // image upload check url
    private static String userImageUploadCheckServiceUrl =
            BuildVariables.ServiceAddress +
                    "/face/v1/application/identity_verification/user";

    private static String startPairVerifySessionUrl =
            BuildVariables.ServiceAddress +
                    "/face/v1/application/identity_verification/session_start";

    private static String pairVerifySessionUrl =
            BuildVariables.ServiceAddress +
                    "/face/v1/application/identity_verification/face_verification";

    private static String endPairVerifySessionUrl =
            BuildVariables.ServiceAddress +
                    "/face/v1/application/identity_verification/session_finish";

    private static String statusUploadUrl =
            BuildVariables.ServiceAddress +
                    "/face/v1/application/upload_user_status";

    /**
     * This path sits under service rather than application, unlike the other endpoints.
     */
    private static String userAudioUploadServiceUrl =
        BuildVariables.ServiceAddress + "/face/v1/service/user_usage_mark";

    /**
     * Fails fast with a named exception instead of returning null to the caller.
     */
    public static String getUserImageUploadServiceUrl() {
        if (userImageUploadServiceUrl == null) {
            throw new NullPointerException("user image upload service url not set");
        } else {
            return userImageUploadServiceUrl;
        }
    }

    /**
     * Validation runs before the assignment, so a rejected URL leaves the previous value in place.
     */
    public static void setUserImageUploadServiceUrl(String url) {
        checkUrl(url, "userUploadImageServiceURL");
        userImageUploadServiceUrl = url;
    }

    public static String getUserImageUploadCheckServiceURL() {
        if (userImageUploadCheckServiceUrl == null) {
            throw new NullPointerException("user image upload check service url not set");
        } else {
            return userImageUploadCheckServiceUrl;
        }
    }

    public static void setUserImageUploadCheckServiceURL(String url) {
        checkUrl(url, "userImageUploadCheckServiceURL");
        ServiceURLs.userImageUploadCheckServiceUrl = url;
    }

    /**
     * Unlike the image and audio getters, the session and status getters return the field without
     * a null check.
     */
    public static String getStartPairVerifySessionURL() {
        return startPairVerifySessionUrl;
    }

    public static String getPairVerifySesionURL() {
        return pairVerifySessionUrl;
    }

    public static String getEndPairVerifySessionURL() {
        return endPairVerifySessionUrl;
    }

    public static String getStatusUploadURL() {
        return statusUploadUrl;
    }

    /**
     * Sets the field read by getStatusUploadURL, despite the differing name.
     */
    public static void setUserStatusUploadURL(String url) {
        checkUrl(url, "status upload url");
        statusUploadUrl = url;
    }

    public static void setStartPairVerifySessionURL(String url) {
        checkUrl(url, "start session url");
        startPairVerifySessionUrl = url;
    }

    public static void setPairVerifySessionURL(String url) {
        checkUrl(url, "pair verify session url");
        pairVerifySessionUrl = url;
    }

    public static void setEndPairVerifySessionURL(String url) {
        checkUrl(url, "end pair verify session URL");
        endPairVerifySessionUrl = url;
    }

    public static String getUserAudioUploadServiceURL() {
        if (ServiceURLs.userAudioUploadServiceUrl == null) {
            throw new NullPointerException("Audio upload service URL not set");
        } else {
            return ServiceURLs.userAudioUploadServiceUrl;
        }
    }

    public static void setUserAudioUploadServiceURL(String url) {
        checkUrl(url, "audioUploadServiceURL");
        ServiceURLs.userAudioUploadServiceUrl = url;
    }

    /**
     * Only null and zero-length strings are rejected. For example, null with the name "start
     * session url" throws a NullPointerException reading "start session url is null". A blank " "
     * passes, because isEmpty counts the space. No URL format is checked.
     */
    private static void checkUrl(String url, String urlName) {
        if (url == null) {
            throw new NullPointerException(urlName + " is null");
        } else if (url.isEmpty()) {
            throw new IllegalArgumentException(urlName + " is empty");
        }
    }
}
