package com.core.androidclient.util.info;

import unnamed.WifiConnectionState;

/**
 * getSecurityType gives a cached value that reflects the last refreshSecurity that identified the
 * network. Refresh before reading it.
 */
public interface WifiMonitor {

    /**
     * WifiStateBase starts at UNKNOWN, and its resolvers return SECURE or INSECURE.
     */
    public static enum SecurityType {SECURE, INSECURE, NONE, UNKNOWN}

    /**
     * @return true if wifi enabled on the device
     */
    boolean isWifiEnabled();

    /**
     * @return true if device connected to wifi
     */
    boolean isWifiConnected();

    /**
     * Security type of current connection
     *
     * @return the security type of the current wifi connection
     */
    SecurityType getSecurityType();

    /**
     * @return BSSID or null if not connected to wifi
     */
    String getBssid();

    /**
     * @return SSID or null if not connected to wifi
     */
    String getSsid();

    /**
     * @return a Wi-Fi connection state
     */
    WifiConnectionState getWifiState();

    /**
     * Refresh security type
     *
     * @return true if Wi-Fi connected and security type identified
     */
    boolean refreshSecurity();
}
