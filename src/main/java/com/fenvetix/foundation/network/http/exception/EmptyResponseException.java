package com.fenvetix.foundation.network.http.exception;

/**
 * An answer came back with no JSON object or array in its body.
 */
public class EmptyResponseException extends Exception {

    public EmptyResponseException() {
        super("Empty response");
    }
}
