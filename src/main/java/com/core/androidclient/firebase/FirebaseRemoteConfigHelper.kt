/*
 * Reads feature flags and the name of the address set from Firebase Remote Config, with bundled
 * XML defaults set on first use of the object, so the getters answer before any fetch.
 * updateConfig fetches, activates, then asks FirebaseVpnServerProvider to reload API hostnames.
 */
package com.core.androidclient.firebase

import com.core.androidclient.util.Logs
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import unnamed.R

/** Проверяем флаги в удаленном конфиге Firebase */
object FirebaseRemoteConfigHelper {
    private val LOG = FirebaseRemoteConfigHelper::class.java
    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    val shouldUseApiUnlock: Boolean
        get() = remoteConfig.getBoolean("use_firebase_api_unlock")
    val shouldUseVpnServersSelect: Boolean
        get() = remoteConfig.getBoolean("use_firebase_vpn_server_select")
    val serversAddressesConfigSet: String
        get() = remoteConfig.getString("vpn_servers_config_set")

    init {
        remoteConfig.setDefaults(R.xml.firebase_remote_config_defaults)
    }

    fun updateConfig() {
        // Интервал кэширования: 12 часов
        remoteConfig.fetch(43200L)
                .addOnSuccessListener {
                    // Activation comes before updateApiHostnames because the provider reads
                    // shouldUseApiUnlock and the set name from the activated values; a failed
                    // fetch only logs and leaves the previous values.
                    val activated = remoteConfig.activateFetched()
                    Logs.debug(LOG, "Successful fetched remote config, activation success: $activated")

                    FirebaseVpnServerProvider.updateApiHostnames()
                }
                .addOnFailureListener { Logs.error(LOG, "Failed to fetch firebase remote config: $it") }
    }
}
