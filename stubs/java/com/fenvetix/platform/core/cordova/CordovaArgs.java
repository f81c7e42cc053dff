package com.fenvetix.platform.core.cordova;

/**
 * Stand-in for the renamed Apache Cordova framework: the arguments of a plugin call (the plugins
 * here read none).
 */
public class CordovaArgs {
}
