package com.zaltevio.face.utilities.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values grouped by domain (frame rate, verify time, round trip), shown as debug text.
 */
public class Metric {
    private static final Map<String, Map<String, String>> domains = new LinkedHashMap<>();

    public static synchronized void reset() {
        domains.clear();
    }

    public static synchronized void insert(String domain, String key, String value) {
        Map<String, String> values = domains.get(domain);
        if (values == null) {
            values = new LinkedHashMap<>();
            domains.put(domain, values);
        }
        values.put(key, value);
    }

    /** "key: value" lines of the domain, in the order the keys were first inserted. */
    public static synchronized String getDomainInfo(String domain) {
        StringBuilder info = new StringBuilder();
        Map<String, String> values = domains.get(domain);
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                info.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        }
        return info.toString();
    }
}
