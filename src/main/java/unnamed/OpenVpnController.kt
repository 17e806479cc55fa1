/*
 * Drives the OpenVPN core as a VpnTunnel. start writes the endpoint into the stored profile at
 * index priority and launches it, while a bound OpenVPNService supplies the management interface
 * that stop uses. State and log listeners registered with the static VpnStatus in init translate
 * connection levels into VpnAction events for the StateChangeHandler. The log listener and revoke
 * states record a failReason that the state listener attaches to the next LEVEL_NOTCONNECTED
 * disconnect and then clears. release removes the binding and both listeners that init set up.
 */
package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import de.blinkt.openvpn.R
import de.blinkt.openvpn.core.AbstractVpnService
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VPNLaunchHelper
import de.blinkt.openvpn.core.VpnStatus

import com.core.androidclient.util.Logs

class OpenVpnController(
        private val application: Application,
        override var priority: Int
) : VpnTunnel {

    /**
     * Substrings searched for in each log line; either one marks the failure as TUN_SETUP_ERROR.
     */
    private val linkErrorMessage = "CANNOT LINK EXECUTABLE"
    private val tunErrorMessage = "ERROR: Cannot open TUN"

    private var openVpnService: OpenVPNService? = null
    /**
     * Set by the log listener or a revoke state, consumed and reset when LEVEL_NOTCONNECTED is
     * reported; null there means DROP.
     */
    private var failReason: VpnFailureReason? = null
    var stateMachine: StateChangeHandler? = null
        private set
    override val protocol = VpnProtocol.OPEN_VPN

    override fun setListener(listener: StateChangeHandler?) {
        this.stateMachine = listener
    }

    fun bindService(context: Context) {
        // Skipped once the service is held; BIND_AUTO_CREATE creates the service when it is not
        // running.
        if (openVpnService == null) {
            val intent = Intent(context, OpenVPNService::class.java)
            intent.action = OpenVPNService.START_SERVICE
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun start(endpoint: String): Boolean {
        val profileManager = ProfileManager.getInstance(application)

        val profiles = ArrayList(profileManager.profiles)

        if (profiles.isEmpty()) {
            Logs.warning(this::class.java, "Failed to start openvpn, vpn profiles are empty!")
            return false
        }

        // priority is a zero-based index: with 3 profiles, priority 3 is rejected and 2 selects
        // the last one.
        if (priority > profiles.size - 1) {
            Logs.warning(this::class.java, "Failed to start openvpn, selected profile number ($priority) is greater, than total number of profiles (${profiles.size})!")
            return false
        }

        val profile = profiles[priority]
        // Only the first connection entry is pointed at endpoint; the retry fields are strings,
        // and the edited profile is saved before launching.
        profile.mConnections[0].mServerName = endpoint
        profile.mConnectRetry = "0"
        profile.mConnectRetryMax = "0"

        //save edited profile
        profileManager.saveProfile(application, profile)

        VPNLaunchHelper.startOpenVpn(profile, application)

        Logs.debug(this::class.java, "started OpenVpn Service")

        return true
    }

    override fun stop(): Boolean {
        val result: Boolean
        // Returns true only when the service is bound, has a management interface and stopVPN
        // reports success; stopService below runs in every case.
        if (openVpnService != null) {
            val management = openVpnService!!.management
            result = if (management != null) {
                val disconnected = management.stopVPN(false)
                openVpnService?.forceStopOpenVpnProcess()
                disconnected
            } else {
                false
            }
        } else {
            result = false
        }

        application.stopService(Intent(application, OpenVPNService::class.java))

        return result
    }

    private fun unbindService() {
        try {
            application.unbindService(serviceConnection)
        } catch (e: Exception) {
            Logs.warning(this.javaClass, "OpenVPNService is not bound, but trying to unbind: " + e.message)
        }
    }

    override fun release() {
        stop()
        unbindService()
        // VpnStatus holds these listeners statically, so without removal they would keep
        // delivering events to this released controller.
        VpnStatus.removeStateListener(stateListener)
        VpnStatus.removeLogListener(logListener)

        setListener(null)
        try {
            Thread.sleep(100)
        } catch (e: InterruptedException) {
            Logs.verboseWithThrowable(this::class.java, "Error while waiting release " + this::class.java.simpleName, e)
        }
    }

    private val stateListener: VpnStatus.StateListener = object : VpnStatus.StateListener {
        override fun updateState(state: String?, logmessage: String?, localizedResId: Int, level: VpnStatus.ConnectionStatus?) {
            Logs.debug(this@OpenVpnController::class.java, "Received state change: $level, state: $state, logmessage: $logmessage")

            // LEVEL_REVOKE_VPN_PERMISSIONS emits nothing but stores REVOKE_PERMISSIONS, so the
            // following LEVEL_NOTCONNECTED is reported with that reason instead of DROP.
            val event = when (level) {
                VpnStatus.ConnectionStatus.LEVEL_CONNECTED -> VpnAction.Connected()
                VpnStatus.ConnectionStatus.LEVEL_START, VpnStatus.ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED, VpnStatus.ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET -> VpnAction.Connect()
                VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED -> VpnAction.Disconnected(failReason
                        ?: VpnFailureReason.DROP)
                VpnStatus.ConnectionStatus.LEVEL_AUTH_FAILED -> VpnAction.Disconnected(VpnFailureReason.AUTH_FAILED)
                VpnStatus.ConnectionStatus.LEVEL_REVOKE_VPN_PERMISSIONS -> {
                    failReason = VpnFailureReason.REVOKE_PERMISSIONS
                    null
                }
                else -> null
            }

            if (event != null) {
                // a final disconnect is preceded by a Disconnect notification and a cleanup of the service
                if (event is VpnAction.Disconnected) {
                    stateMachine?.handleStateChange(VpnAction.Disconnect(), this@OpenVpnController)
                    stop()
                    // Cleared so the next connection starts without a stale reason; the
                    // Disconnected event already carries it.
                    failReason = null
                }
                stateMachine?.handleStateChange(event, this@OpenVpnController)
            }
        }
    }

    private val logListener = VpnStatus.LogListener { logItem ->
        val line = logItem.getString(application)

        Logs.info(this::class.java, line)
        if (line.contains(linkErrorMessage) || line.contains(tunErrorMessage)) {
            failReason = VpnFailureReason.TUN_SETUP_ERROR
        }
        // A line containing the localized permission-revoked text marks the failure as
        // REVOKE_PERMISSIONS, replacing any earlier reason.
        if (line.contains(application.getString(R.string.permission_revoked))) {
            failReason = VpnFailureReason.REVOKE_PERMISSIONS
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                // If the cast fails the error is only logged and openVpnService stays null, so
                // stop later returns false.
                val binder = service as OpenVPNService.LocalBinder
                openVpnService = binder.service
            } catch (e: Exception) {
                Logs.verboseWithThrowable(OpenVpnController::class.java, "Failed to bind OpenVPN service, please check service intent", e)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            openVpnService = null
            // Reported with the Disconnected constructor's default reason, unlike the
            // state-listener path, which passes failReason.
            stateMachine?.handleStateChange(VpnAction.Disconnected(), this@OpenVpnController)
        }
    }

    init {
        // Reading instance here initialises the factory's companion, which creates the object
        // handed to the core.
        AbstractVpnService.setConfigureIntentFactory(ConfigureIntentFactory.instance)
        bindService(application)
        VpnStatus.addStateListener(stateListener)
        VpnStatus.addLogListener(logListener)
    }
}
