/*
 * Immutable pair of request class name and url read from one scheme element.
 */
package com.fenvetix.platform.route;

/**
 * 存放在request.xml中的实体标签.
 */
public class SchemeEntry {
    public final String className;
    public final String url;

    public SchemeEntry(String className, String url) {
        this.className = className;
        this.url = url;
    }
}
