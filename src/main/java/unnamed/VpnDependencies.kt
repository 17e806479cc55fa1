/*
 * Factory for the collaborators a VPN logic stack needs, with defaults that a subclass can replace
 * by overriding the open methods. Most defaults wrap an Android Context. The intent factory
 * default is a stub that throws, and the resolver list is empty, so the default server selector
 * gets no resolvers. Only createNetworkStateProvider cannot be overridden.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.VpnService
import com.core.androidclient.util.ContextReporter
import com.core.androidclient.util.IntentFactory
import com.core.androidclient.util.Logs
import com.core.androidclient.util.Reporter
import com.core.androidclient.util.info.DeviceUtils
import com.core.androidclient.util.info.WifiStateFactory

open class VpnDependencies {

    open fun createIntentFactory(): IntentFactory {
        return StubIntentFactory()
    }

    open fun getIpResolvers(): List<ServerIpResolver> {
        return emptyList()
    }

    open fun createWalledGardenDetector(): WalledGardenDetector {
        return WalledGardenChecker()
    }

    open fun createVpnProfilesStorage(context: Context): VpnProfilesStorage {
        return VpnProfilesDatabaseStorage(context)
    }

    open fun createPermissionChecker(context: Context): VpnPermissionProvider {
        return VpnPermissionChecker(context)
    }

    fun createNetworkStateProvider(context: Context): NetworkTypeProvider {
        return DeviceNetworkTypeProvider(context)
    }

    open fun createWifiStateProvider(context: Context): WifiStateProvider {
        return DeviceWifiStateProvider(context)
    }

    open fun createVpnConfigHelper(context: Context): Reporter {
        return ContextReporter(context)
    }

    open fun createServerSelectHelper(): ServerAddressProvider {
        // Each call builds a new selector around whatever getIpResolvers returns at that moment,
        // so an overridden resolver list is picked up here too.
        return ServerSelector(getIpResolvers(), DefaultHostPinger())
    }

    private class StubIntentFactory : IntentFactory {
        override fun createIntent(context: Context): Intent {
            // Any use of the default intent factory fails at runtime, so a subclass that needs
            // intents has to override createIntentFactory.
            throw NotImplementedError("This is stub implementation! Please, override Provides function and provide real IntentFactory!")
        }
    }

    private class VpnPermissionChecker(private val context: Context) : VpnPermissionProvider {

        override fun isGranted(): Boolean {
            Logs.verbose(this.javaClass, "Try to check if VPN permission was granted")
            var result: Boolean
            try {
                // VpnService.prepare returns null when the user has already granted VPN consent,
                // so null means granted; any exception counts as not granted.
                result = VpnService.prepare(context) == null
                Logs.debug(this.javaClass, "VPN Permissions: " + result)
            } catch (t: Exception) {
                Logs.debugWithThrowable(VpnService::class.java, "Failed to prepare vpn service: " + t.message, t)
                result = false
            }

            return result
        }
    }

    private class DeviceNetworkTypeProvider(private val context: Context) : NetworkTypeProvider {
        override val networkType: NetworkType
            get() = DeviceUtils.getNetworkType(context)
    }

    private class DeviceWifiStateProvider(private val mContext: Context) : WifiStateProvider {
        /**
         * Reads WifiStateFactory afresh on every access, so the value is never cached.
         */
        override val wifiState: WifiState get() {
            val wifiStateInfo = WifiStateFactory.getInstance(mContext)
            return WifiState(wifiStateInfo.wifiState, wifiStateInfo.ssid, wifiStateInfo.bssid)
        }
    }
}
