/*
 * Keeps the VPN server map from the parent provider filled from the backend API, and fetches it
 * again when the map is empty or an hour has passed. isReady is the entry point: it may run a
 * blocking network call, then reports whether any servers are known. The map and lastUpdateTime
 * are changed only by a successful fetch, so a failed fetch keeps the old servers and the next
 * isReady tries again.
 */
package com.calrator.androidclient.logic.server_select

import android.content.Context
import com.core.androidclient.util.Logs
import com.calrator.androidclient.BaseApplication
import com.calrator.androidclient.firebase.AbstractFirebaseVpnServerProvider
import com.calrator.androidclient.net.models.RequestData
import com.calrator.androidclient.net.models.VpnServerAddressesResponse
import retrofit2.Response
import unnamed.ApiComponent
import javax.inject.Inject

class ApiVpnServerProvider(context: Context) : AbstractFirebaseVpnServerProvider() {
    private val LOG = ApiVpnServerProvider::class.java
    private val appContext = context.applicationContext
    private val application = context.applicationContext as BaseApplication
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
     */
    private val UPDATE_INTERVAL_MILLIS = 60 * 60 * 1000L

    @Inject
    lateinit var factory: ApiComponent

    /**
     * Starts at 0 and is set only after a successful fetch, so the first check always asks for an
     * update.
     */
    private var lastUpdateTime = 0L

    init {
        // Fills factory from the application's component; factory is used by
        // updateAddressesBlocking and must be set before isReady is called.
        application.appComponent.inject(this)
    }

    /**
     * Runs the fetch on the calling thread with call.execute(), so callers should not use this
     * from the main thread.
     */
    override fun isReady(): Boolean {
        if (shouldUpdateServers()) {
            updateAddressesBlocking()
        }
        return !vpnServers.isEmpty()
    }

    private fun updateAddressesBlocking() {
        val call = factory.apiService.fetchVpnServers(RequestData.generateRequestData(appContext))
        val response: Response<VpnServerAddressesResponse>
        try {
            response = call.execute()
        } catch (e: Exception) {
            Logs.error(LOG, "Failed to update vpn addresses from API: ${e.message}")
            return
        }

        // A successful HTTP status is not enough: the body's own success flag must also be set,
        // and a null result changes nothing.
        if (response.isSuccessful && response.body().isSuccess) {
            val result = response.body().result
            if (result != null) {
                // Clear then putAll replaces the whole map, so servers dropped by the backend do
                // not linger.
                vpnServers.clear()
                vpnServers.putAll(result.getVpnServers())
                Logs.info(LOG, "Successfully fetched vpn server ip addresses from API")
                lastUpdateTime = System.currentTimeMillis()
            }
        } else if (response.isSuccessful) {
            Logs.warning(LOG, "Failed to update vpn addresses from API, error: " +
                    " ${response.body().error} ")
        } else {
            Logs.warning(LOG, "Failed to update vpn addresses from API, unknown error")
        }
    }

    private fun shouldUpdateServers(): Boolean {
        // Example: with servers loaded 3,600,001 ms ago the difference is above the interval and
        // this returns true; at exactly 3,600,000 ms it returns false.
        return vpnServers.isEmpty() || System.currentTimeMillis() - lastUpdateTime > UPDATE_INTERVAL_MILLIS
    }
}
