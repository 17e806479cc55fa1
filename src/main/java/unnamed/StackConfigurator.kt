package unnamed

import android.content.Context
import com.calrator.androidclient.BaseVPNApplication
import org.greenrobot.eventbus.EventBus

class StackConfigurator(eventBus: EventBus, private val context: Context) :
    VpnLogicStackManager(eventBus) {
    /**
     * Runs after the base setup and copies saved preferences into each new stack. The application
     * context is cast, so any context given here works.
     */
    override fun onStackCreated(vpnLogicStack: VpnLogicStackImpl) {
        super.onStackCreated(vpnLogicStack)
        val vpnShieldConfig =
            (context.applicationContext as BaseVPNApplication).appComponent.appPreferences()
        vpnLogicStack.profileManager.allowedProtocols = vpnShieldConfig.protocols
        vpnLogicStack.serviceStarter.autoReconnect = vpnShieldConfig.isAutoReconnect
        vpnLogicStack.encryptionPolicy.encryptedNetworks = vpnShieldConfig.allowedNetworkTypes
    }

}
