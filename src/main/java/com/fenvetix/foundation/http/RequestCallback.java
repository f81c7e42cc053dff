package com.fenvetix.foundation.http;

/**
 * The callback type that UrlRouter implementations take.
 */
public class RequestCallback extends Callback {
}
