/*
 * Describes one VPN server by country code, hostname, IPv4 and IPv6 strings. It exposes no
 * setters, and toString prints all four fields.
 */
package com.core.androidclient.firebase.models;

public class VpnServer {

    private String country_code;
    private String hostname;
    private String ipv4;
    private String ipv6;

    /**
     * Private no-argument constructor, reachable only via reflection, that leaves all four fields
     * null.
     */
    private VpnServer() {
    }

    /**
     * Stores the values as given, without any checks, so any of them may be null.
     */
    public VpnServer(String country_code, String hostname, String ipv4, String ipv6) {
        this.country_code = country_code;
        this.hostname = hostname;
        this.ipv4 = ipv4;
        this.ipv6 = ipv6;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getHostname() {
        return hostname;
    }

    public String getIpv4() {
        return ipv4;
    }

    public String getIpv6() {
        return ipv6;
    }

    @Override
    public String toString() {
        return "VpnServer{" +
                "country_code='" + country_code + '\'' +
                ", hostname='" + hostname + '\'' +
                ", ipv4='" + ipv4 + '\'' +
                ", ipv6='" + ipv6 + '\'' +
                '}';
    }
}
