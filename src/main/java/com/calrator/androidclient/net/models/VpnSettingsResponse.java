package com.calrator.androidclient.net.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.CountryServer;

public class VpnSettingsResponse extends BaseResponse<VpnSettingsResponse.Result> {
    public static class Result {

        @JsonProperty("vpn_server_list")
        private Map<String, String> availableVpnServers;

        /**
         * Each map key becomes CountryServer's second argument and each value its first. Order
         * follows the map's iteration order. A missing list gives an empty list, never null.
         */
        public List<CountryServer> getAvailableVpnServers() {
            List<CountryServer> servers = new ArrayList<>();
            if (availableVpnServers != null) {
                for (Map.Entry<String, String> entry : availableVpnServers.entrySet()) {
                    servers.add(new CountryServer(entry.getValue(), entry.getKey()));
                }
            }
            return servers;
        }
    }
}
