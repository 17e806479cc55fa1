/*
 * Resolves a country server to the IPv4 addresses of the VPN servers stored under its country
 * code, in a concurrent map that subclasses fill.
 */
package com.calrator.androidclient.firebase

import com.calrator.androidclient.firebase.models.VpnServer
import unnamed.ServerIpResolver
import unnamed.CountryServer
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

abstract class AbstractFirebaseVpnServerProvider : ServerIpResolver {

    // VPN servers grouped by country
    protected val vpnServers: MutableMap<String, MutableList<VpnServer>> = ConcurrentHashMap()

    override fun getAllIpAddressesForServer(server: CountryServer): List<String> {
        val servers = vpnServers[server.countryCode]
        // Servers without an IPv4 address are dropped, and an unknown country code gives an empty
        // list rather than null.
        return servers?.filter { it.ipv4 != null }?.map { it.ipv4!! } ?: Collections.emptyList()
    }
}
