/*
 * Declares the error categories UNKNOWN, USER and PAYMENT_VERIFICATION_ERROR as a nested enum.
 */
package com.calrator.androidclient.util;

import com.core.androidclient.util.AppConfig;

public class ErrorTypes extends AppConfig {
    public static class Types {
        public static enum ErrorType {
            UNKNOWN, USER, PAYMENT_VERIFICATION_ERROR
        }
    }
}
