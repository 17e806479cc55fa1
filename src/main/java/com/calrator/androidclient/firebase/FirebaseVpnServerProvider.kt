/*
 * Loads address sets and VPN server records from Firebase Realtime Database and keeps them in
 * memory. A remote-config value picks which child of "addresses" to read. Its listener fills
 * apiHostnames and, when asked to and when remote config allows it, registers a second listener on
 * "vpn_servers". That listener merges the server data with the address set into the inherited
 * vpnServers map. Both use addValueEventListener, so they fire again on each database change, and
 * each update call registers one more listener.
 */
package com.calrator.androidclient.firebase

import com.core.androidclient.util.Logs
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.calrator.androidclient.firebase.models.AddressSet
import com.calrator.androidclient.firebase.models.VpnServersSet
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Collections

object FirebaseVpnServerProvider : AbstractFirebaseVpnServerProvider() {
    private val LOG = FirebaseVpnServerProvider::class.java

    private val db = FirebaseDatabase.getInstance()
    private val addressesRef = db.getReference("addresses")
    private val serversRef = db.getReference("vpn_servers")
    private val remoteConfig = FirebaseRemoteConfigHelper
    /**
     * This list is cleared and refilled on each address-set change, and it stays empty while API
     * unlock is disabled by remote config.
     */
    val apiHostnames: MutableList<String> = Collections.synchronizedList(ArrayList())
    /**
     * This is optional, and when it is null the hostname update event is simply not posted.
     */
    var eventBus: EventBus? = null

    fun updateVpnServerConfig() {
        updateAddressesSet(true, remoteConfig.serversAddressesConfigSet)
    }


    fun updateApiHostnames() {
        updateAddressesSet(false, remoteConfig.serversAddressesConfigSet)
    }

    /**
     * Both public entry points arrive here with the current remote-config set name. Only
     * updateVpnServerConfig passes true, so only it can go on to updateVpnServersList.
     */
    private fun updateAddressesSet(updateVpnServers: Boolean, addressSetName: String) {
        addressesRef.child(addressSetName).addValueEventListener(object : ValueEventListener {

            override fun onCancelled(error: DatabaseError) {
                Logs.warning(LOG, "failed to get vpn and api addresses: $error")
            }

            override fun onDataChange(data: DataSnapshot) {
                val addressSet = data.getValue(AddressSet::class.java)?: run {
                    Logs.warning(LOG, "wrong firebase address set given ($addressSetName) - it doesn't exist in db. Firebase vpn and api unlock won't work")
                    return
                }

                // The list is cleared before the flag check, so disabling API unlock through
                // remote config empties it on the next change.
                apiHostnames.clear()

                if (remoteConfig.shouldUseApiUnlock) {
                    apiHostnames.addAll(addressSet.api ?: emptyList())
                    eventBus?.post(DidUpdateApiHostsEvent())
                } else {
                    Logs.info(LOG, "firebase api unlock is disabled via remote config, skip update addresses")
                }

                if (!remoteConfig.shouldUseVpnServersSelect) {
                    Logs.info(LOG, "firebase vpn servers select is disabled via remote config, skip update vpn servers")
                }

                // The flag is read again each time the callback fires, not when the listener is
                // registered.
                if (updateVpnServers && remoteConfig.shouldUseVpnServersSelect) {
                    updateVpnServersList(addressSet)
                }
            }

        })
    }

    fun updateVpnServersList(addressSet: AddressSet) {
        serversRef.addValueEventListener(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                Logs.warning(LOG, "failed to get vpn servers: $error")
            }

            override fun onDataChange(data: DataSnapshot) {
                val serversMap = data.getValue(VpnServersSet())
                // Replaces the whole map, so countries absent from the new address set disappear.
                // Known countries stay in the map while it is replaced.
                val merged = mergeVpnServersMap(addressSet, serversMap)
                vpnServers.putAll(merged)
                vpnServers.keys.retainAll(merged.keys)
                Logs.info(LOG, "fetched vpn servers config from Firebase")
            }
        })
    }

    /**
     * The provider is ready only when VPN server select is enabled and at least one country is
     * stored, and a country whose list is empty still counts.
     */
    override fun isReady(): Boolean = when {
            !remoteConfig.shouldUseVpnServersSelect -> {
                Logs.info(LOG, "firebase provider is not ready - vpn server select is disabled via remote config")
                false
            }
            vpnServers.isEmpty() -> {
                Logs.info(LOG, "firebase provider is not ready - no vpn servers has been fetched")
                false
            }
            else -> true
        }

}
