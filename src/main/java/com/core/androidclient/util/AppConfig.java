package com.core.androidclient.util;

public class AppConfig {
    /**
     * Turns on debug logging; mutable, so it can be changed at runtime.
     */
    public static boolean DEBUG = true;

    /**
     * File name constant only; this class does no file access.
     */
    public static final String PKCS12_FILE_NAME = "android.p12";
}
