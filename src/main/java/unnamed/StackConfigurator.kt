/*
 * When onStackCreated runs, applies the app's settings to the new VPN logic stack: the allowed
 * protocols, auto-reconnect, and the network types given to the encryption policy.
 */
package unnamed

import android.content.Context
import com.calrator.androidclient.BaseApplication
import org.greenrobot.eventbus.EventBus

class StackConfigurator(eventBus: EventBus, private val context: Context) :
    VpnLogicStackManager(eventBus) {
    override fun onStackCreated(vpnLogicStack: VpnLogicStackImpl) {
        // The base handling runs first, and the settings are applied after it.
        super.onStackCreated(vpnLogicStack)
        // The application context must be a BaseApplication, or this cast throws
        // ClassCastException.
        val vpnShieldConfig =
            (context.applicationContext as BaseApplication).appComponent.settings()
        vpnLogicStack.getProfileManager().setAllowedProtocols(vpnShieldConfig.protocols)
        vpnLogicStack.getServiceStarter().setEnabled(vpnShieldConfig.isAutoReconnect)
        vpnLogicStack.getEncryptionPolicy().setEncryptedNetworks(vpnShieldConfig.connectionTypes)
    }

}
