/*
 * Builds a country-to-servers map by looking up each server key that the address set lists for a
 * country. Unknown keys are skipped, and a null vpn map yields an empty result.
 */
@file:JvmName("FirebaseVpnServerProviderKt")

package com.calrator.androidclient.firebase

import com.calrator.androidclient.firebase.models.AddressSet
import com.calrator.androidclient.firebase.models.VpnServer
import java.util.HashMap

fun mergeVpnServersMap(addressSet: AddressSet, servers: Map<String, VpnServer?>): Map<String, MutableList<VpnServer>> {
    val map = HashMap<String, MutableList<VpnServer>>()
    for (server in addressSet.vpn ?: emptyMap()) {
        val (key, value) = server
        val serversWithHosts = value.mapNotNull { servers[it] }.toMutableList()
        map[key] = serversWithHosts
    }
    return map
}
