/*
 * Empty checked exception type for routing errors.
 */
package com.fenvetix.platform.route.error;

public class RouteException extends Exception {
}
