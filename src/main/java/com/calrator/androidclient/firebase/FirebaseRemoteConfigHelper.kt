/*
 * Wraps the Firebase Remote Config singleton. Bundled XML defaults are set once, when the object
 * is first used, and updateConfig fetches and activates remote values. Each typed property reads
 * one key on every access, so it reflects the last activated values. After a successful fetch, it
 * asks FirebaseVpnServerProvider to reload the API hostnames.
 */
package com.calrator.androidclient.firebase

import com.core.androidclient.util.Logs
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.calrator.androidstandaloneclient.R

object FirebaseRemoteConfigHelper {
    private val LOG = FirebaseRemoteConfigHelper::class.java
    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    init {
        remoteConfig.setDefaults(R.xml.firebase_remote_config_defaults)
    }

    fun updateConfig() {
        // The argument is the cache expiration in seconds (43,200 s = 12 h), so a fetch within
        // that window may be served from the cache.
        remoteConfig.fetch(43_200)
                .addOnSuccessListener { _ ->
                    val activationSuccess = remoteConfig.activateFetched()
                    Logs.debug(LOG, "Successful fetched remote config, activation success: $activationSuccess")
                    FirebaseVpnServerProvider.updateApiHostnames()
                }
                .addOnFailureListener { e ->
                    Logs.warning(LOG, "Failed to fetch firebase remote config: $e")
                }
    }

    val shouldUseApiUnlock: Boolean
        get() = remoteConfig.getBoolean("use_firebase_api_unlock")

    val shouldUseVpnServersSelect: Boolean
        get() = remoteConfig.getBoolean("use_firebase_vpn_server_select")

    val serversAddressesConfigSet: String
        get() = remoteConfig.getString("vpn_servers_config_set")

    val allowContactSupportViaEmail: Boolean
        get() = remoteConfig.getBoolean("allow_contact_support_via_email")

    val contactSupportEmail: String
        get() = remoteConfig.getString("contact_support_email")

    val twokAnalyticsEndpoint: String
        get() = remoteConfig.getString("twok_analytics_endpoint")

    val webPaymentRedirectUrl: String
        get() = remoteConfig.getString("web_payment_redirect_url")

    val useWoopraAnalytics: Boolean
        get() = remoteConfig.getBoolean("use_woopra_analytics")
}
