package com.calrator.androidclient.net.exceptions;

/**
 * A request that reached the server but got a failure status back.
 */
public class HttpServiceException extends Exception {
    public HttpServiceException(String message) {
        super(message);
    }
}
