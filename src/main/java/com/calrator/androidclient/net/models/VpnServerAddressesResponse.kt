/*
 * Maps the JSON answer for the VPN server request: a result holding an "addresses" block with API
 * and VPN address lists, plus a "vpn_servers" map. getVpnServers turns the address block into an
 * AddressSet and merges it with the server map through mergeVpnServersMap. If Jackson never set a
 * lateinit field because its key was missing, reading it throws
 * UninitializedPropertyAccessException.
 */
package com.calrator.androidclient.net.models

import com.fasterxml.jackson.annotation.JsonProperty
import com.calrator.androidclient.firebase.mergeVpnServersMap
import com.calrator.androidclient.firebase.models.AddressSet
import com.calrator.androidclient.firebase.models.VpnServer

class VpnServerAddressesResponse : BaseResponse<VpnServerAddressesResponse.Result>() {
    class Result {
        @JsonProperty("addresses")
        private lateinit var addressSetModel: AddressSetModel

        @JsonProperty("vpn_servers")
        private lateinit var vpnServers: Map<String, VpnServer>

        fun getVpnServers(): Map<String, MutableList<VpnServer>> {
            val set = addressSetModel.toAddressSet()
            return mergeVpnServersMap(set, vpnServers)
        }
    }

    private class AddressSetModel {
        @JsonProperty("api")
        private lateinit var api: List<String>

        @JsonProperty("vpn")
        private lateinit var vpn: Map<String, List<String>>

        fun toAddressSet(): AddressSet {
            return AddressSet(api, vpn)
        }
    }
}
