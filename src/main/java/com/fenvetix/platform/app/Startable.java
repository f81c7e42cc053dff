/*
 * Contract for objects that begin their work through a no-argument start call.
 */
package com.fenvetix.platform.app;

public interface Startable {
    void start();
}
