/*
 * Holds VPN credentials and profile texts read from JSON under the keys login, pwd, profile and
 * strongswan_profile.
 */
package com.calrator.androidclient.net.models.get_profile;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VpnProfileModel {

    @JsonProperty("login")
    private String vpnLogin;

    @JsonProperty("pwd")
    private String vpnPassword;

    @JsonProperty("profile")
    private String[] openVpnProfiles;

    @JsonProperty("strongswan_profile")
    private String[] strongSwanCACert;

    public String getVpnLogin() {
        return vpnLogin;
    }

    public String getVpnPassword() {
        return vpnPassword;
    }

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes show up here. It is
     * null when the key was absent.
     */
    public String[] getOpenVpnProfiles() {
        return openVpnProfiles;
    }

    public String[] getStrongSwanCACert() {
        return strongSwanCACert;
    }
}
