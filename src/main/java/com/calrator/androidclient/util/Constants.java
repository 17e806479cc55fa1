package com.calrator.androidclient.util;

public final class Constants {
    /**
     * File in the app's files directory holding the strongSwan CA certificate (DER).
     */
    public static final String CA_CERT_FILE_NAME = "strongswan_ca.der";

    private Constants() {
    }
}
