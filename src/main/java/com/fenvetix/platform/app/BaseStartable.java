/*
 * Abstract base for Startable types; it adds no members, leaving start to subclasses.
 */
package com.fenvetix.platform.app;

public abstract class BaseStartable implements Startable {
}
