/*
 * Holds the settings for the upgrade info call: public key, endpoint, extra parameters and
 * timeout, all set through the Builder. build throws RuntimeException when publicKey or requestUrl
 * is empty. A new Builder starts with an empty HashMap for params and a timeout of 100.
 */
package com.fenvetix.platform.core.bundle;

import com.fenvetix.foundation.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化BundleParameter信息
 */

public final class UpgradeRequest {
    // 访问接口公钥
    final String publicKey;
    // 访问接口地址
    final String requestUrl;
    // 访问接口 Parameter
    final Map<String, String> params;
    // 访问接口超时时间
    final int timeout;

    /**
     * Keeps the builder's map reference itself, so a later setParams on the same builder installs
     * a new map and leaves this request's map as it was.
     */
    private UpgradeRequest(Builder builder) {
        publicKey = builder.publicKey;
        requestUrl = builder.requestUrl;
        params = builder.params;
        timeout = builder.timeout;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        String publicKey;
        String requestUrl;
        Map<String, String> params;
        int timeout;

        public Builder() {
            params = new HashMap<>();
            timeout = 100;
        }

        /** Constructor for mutations. */
        Builder(UpgradeRequest upgradeRequest) {
            this.publicKey = upgradeRequest.publicKey;
            this.requestUrl = upgradeRequest.requestUrl;
            // The map stays shared with the source request until setParams replaces it with a
            // copy.
            this.params = upgradeRequest.params;
            this.timeout = upgradeRequest.timeout;
        }

        public Builder setPublicKey(String publicKey) {
            this.publicKey = publicKey;
            return this;
        }

        public Builder setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            // Copies the given map, so later changes by the caller do not reach the request; a
            // null map throws NullPointerException here.
            this.params = new HashMap<>(params);
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * publicKey is checked before requestUrl, so when both are missing the publicKey message
         * is the one thrown.
         */
        public UpgradeRequest build() {
            if (StringUtils.isEmpty(publicKey)) {
                throw new RuntimeException("'publicKey' can not be null.");
            }
            if (StringUtils.isEmpty(requestUrl)) {
                throw new RuntimeException("'requestUrl' can not be null.");
            }
            return new UpgradeRequest(this);
        }
    }
}
