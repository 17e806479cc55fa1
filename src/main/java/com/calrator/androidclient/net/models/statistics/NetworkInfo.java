/*
 * Carries the network details attached to a ConnectionEvent: connection type, Wi-Fi BSSID and
 * Wi-Fi SSID, written under the keys in the annotations. Every field starts null and is filled
 * through chained setters. For a connection without Wi-Fi, the Wi-Fi fields can be left unset and
 * are then written as null.
 */
package com.calrator.androidclient.net.models.statistics;

import com.fasterxml.jackson.annotation.JsonProperty;

import unnamed.NetworkType;

public class NetworkInfo {

    @JsonProperty("conn_type")
    private NetworkType mConnectionType;

    @JsonProperty("wifi_bssid")
    private String mWifiBSSID;

    @JsonProperty("wifi_ssid")
    private String mWifiSSID;

    public NetworkType getConnectionType() {
        return mConnectionType;
    }

    public NetworkInfo setConnectionType(final NetworkType type) {
        mConnectionType = type;
        return this;
    }

    public String getWifiBSSID() {
        return mWifiBSSID;
    }

    public NetworkInfo setWifiBSSID(final String wifiBSSID) {
        mWifiBSSID = wifiBSSID;
        return this;
    }

    public String getWifiSSID() {
        return mWifiSSID;
    }

    public NetworkInfo setWifiSSID(String wifiSSID) {
        mWifiSSID = wifiSSID;
        return this;
    }

    @Override
    public String toString() {
        return "NetworkInfo{" +
                "mConnectionType=" + mConnectionType +
                ", mWifiBSSID='" + mWifiBSSID + '\'' +
                ", mWifiSSID='" + mWifiSSID + '\'' +
                '}';
    }
}
