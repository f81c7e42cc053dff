package com.fenvetix.qcodeapp.net.endpoints.config;

import com.fenvetix.qcodeapp.net.ApiPaths;
import com.fenvetix.qcodeapp.util.StringUtil;

/**
 * The static endpoint constants copy their values from here when their classes load.
 */
public class EndpointProvider {
    private static ApiPaths instance;

    // Lazily picks the path set; the unprefixed set is only used when the flag compares equal to "true".
    public static ApiPaths getInstance() {
        // The first call decides the set, and later calls return that same cached object.
        if (instance == null) {
            if (StringUtil.isSame("false", "true"))
                instance = new ProductionEndpoints();
            else
                instance = new QcodePrefixedEndpoints();
        }

        return instance;
    }
}
