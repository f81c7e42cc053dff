/*
 * Single-method callback that accepts one value of type P.
 */
package com.fenvetix.platform.app;

public interface Receiver<P> {

    void receive(P param);
}
