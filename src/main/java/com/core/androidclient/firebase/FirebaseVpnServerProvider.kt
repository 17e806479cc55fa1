/*
 * Loads a named address set from Firebase Realtime Database and uses it to fill a shared API
 * hostname list and a per-country table of VPN servers. The set name and both feature flags come
 * from FirebaseRemoteConfigHelper. updateVpnServerConfig and updateApiHostnames differ only in
 * whether VPN servers are loaded after the hostnames. Server lookup takes two steps: the address
 * set maps country codes to server keys, and updateVpnServersList resolves those keys against the
 * vpn_servers node. Listeners stay registered, so each later change of these nodes runs the path
 * again.
 */
package com.core.androidclient.firebase

import com.core.androidclient.firebase.models.AddressSet
import com.core.androidclient.firebase.models.VpnServer
import com.core.androidclient.firebase.models.VpnServersSet
import com.core.androidclient.util.Logs
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.greenrobot.eventbus.EventBus
import unnamed.Server
import unnamed.VpnServerProvider
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/** После вызова методов [updateVpnServerConfig] или [updateApiHostnames] и получения данных посылает в [eventBus]
 * событие [DidUpdateApiHostsEvent], если обновились хосты Api, а после [updateVpnServerConfig] также заполняет [vpnServers]*/
object FirebaseVpnServerProvider : VpnServerProvider {
    private val LOG = FirebaseVpnServerProvider::class.java
    private val db = FirebaseDatabase.getInstance()
    private val addressesRef = db.getReference("addresses")
    private val serversRef = db.getReference("vpn_servers")
    private val remoteConfig = FirebaseRemoteConfigHelper

    /**
     * The list object is never reassigned; it is emptied and refilled in place on every
     * address-set update.
     */
    val apiHostnames: MutableList<String> = Collections.synchronizedList(ArrayList())
    var eventBus: EventBus? = null
    /** Map<country code, List<VpnServer>> */
    private val vpnServers: MutableMap<String, List<VpnServer>> = ConcurrentHashMap()

    fun updateVpnServerConfig() {
        updateAddressesSet(true)
    }

    fun updateApiHostnames() {
        updateAddressesSet(false)
    }

    private fun updateAddressesSet(updateVpnServers: Boolean) {
        // The child key is read at call time, so a later change of vpn_servers_config_set only
        // takes effect on the next call.
        addressesRef.child(remoteConfig.serversAddressesConfigSet).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(data: DataSnapshot) {
                // A missing set changes nothing; a set without api or vpn entries counts as empty.
                val set = data.getValue(AddressSet::class.java) ?: return
                // Cleared before the flag check, so with API unlock off the list ends empty and no
                // event is sent.
                apiHostnames.clear()
                if (remoteConfig.shouldUseApiUnlock) {
                    apiHostnames.addAll(set.api ?: emptyList())
                    eventBus?.post(DidUpdateApiHostsEvent())
                }

                if (updateVpnServers && remoteConfig.shouldUseVpnServersSelect) {
                    updateVpnServersList(set.vpn ?: emptyMap())
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Logs.error(LOG, "failed to get vpn and api addresses: $error")
            }
        })
    }

    fun updateVpnServersList(vpnServerToCountryMapping: Map<String, List<String>>) {
        serversRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(data: DataSnapshot) {
                val map = data.getValue(VpnServersSet())
                vpnServers.clear()
                // Keys missing from vpn_servers are dropped: a mapping de -> [a, b] with only a
                // present gives de -> [server a].
                vpnServerToCountryMapping.forEach { (key, value) ->
                    vpnServers[key] = value.mapNotNull { map[it] }
                }
                Logs.info(LOG, "fetched vpn servers config from Firebase")
            }

            override fun onCancelled(error: DatabaseError) {
                Logs.error(LOG, "failed to get vpn servers: $error")
            }
        })
    }

    /**
     * Unknown country codes give an empty list, and servers without an IPv4 address are skipped.
     */
    override fun getAllIpAddressesForServer(server: Server): List<String> {
        val servers = vpnServers[server.countryCode]
        return servers?.mapNotNull { it.ipv4 }
                ?: Collections.emptyList()
    }

    /**
     * Needs both loaded servers and the flag, so turning the flag off makes the provider report
     * not ready even with servers still stored.
     */
    override fun isReady(): Boolean = vpnServers.isNotEmpty() && remoteConfig.shouldUseVpnServersSelect
}
