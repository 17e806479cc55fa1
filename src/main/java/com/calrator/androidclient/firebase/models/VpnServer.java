/*
 * Describes one VPN server by country code, hostname, IPv4 and IPv6 address. The Jackson
 * @JsonProperty annotations on the private fields let Jackson read and write them directly under
 * their field names without setters.
 */
package com.calrator.androidclient.firebase.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VpnServer {
    @JsonProperty private String country_code;
    @JsonProperty private String hostname;
    @JsonProperty private String ipv4;
    @JsonProperty private String ipv6;

    /**
     * Leaves every field null, so it can only be called from inside the class or by reflection.
     */
    private VpnServer() {
    }

    /**
     * The ip4 and ip6 arguments are stored in ipv4 and ipv6, the names used in the JSON.
     */
    public VpnServer(String country_code, String hostname, String ip4, String ip6) {
        this.country_code = country_code;
        this.hostname = hostname;
        this.ipv4 = ip4;
        ipv6 = ip6;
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
