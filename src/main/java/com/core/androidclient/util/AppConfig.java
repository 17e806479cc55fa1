package com.core.androidclient.util;

public class AppConfig {
    /**
     * Mutable global flag that defaults to true and can be changed at runtime.
     */
    public static boolean enabled = true;

    /**
     * File name constant only; this class does no file access.
     */
    public static final String PKCS12_FILE_NAME = "android.p12";
}
