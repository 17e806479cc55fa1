/*
 * Drives the strongSwan charon service as a VpnTunnel. start loads the stored IKEv2 profile, sets
 * its gateway to the endpoint and starts CharonVpnService, while a binding to VpnStateService
 * supplies state and error codes. Every state change, whether read when the binding connects or
 * pushed through the registered listener, passes through handleState, which maps it to a VpnAction
 * and VpnFailureReason for the StateChangeHandler. While connecting, a LogTailer follows
 * charon.log and onLine, on a single-thread executor, records TUN or authentication failures and
 * disconnects. failReason is reset on CONNECTING, kept through DISCONNECTING and attached to the
 * final Disconnected action.
 */
package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException

import java.io.File
import java.util.concurrent.Executors
import java.util.regex.Pattern

import org.strongswan.android.logic.CharonVpnService
import org.strongswan.android.logic.IVpnStateListener
import org.strongswan.android.logic.IVpnStateService
import org.strongswan.android.logic.VpnStateService

import com.core.androidclient.util.Logs

class StrongSwanController(
        private val application: Application,
        override var priority: Int
) : VpnTunnel, LogTailer.LineListener {

    override val protocol = VpnProtocol.STRONG_SWAN
    /**
     * matches() requires the whole line to fit, so "failed to open TUN device" matches but "failed
     * to open TUN device: busy" does not.
     */
    val linePattern: Pattern = Pattern.compile(".*failed to.*(?!\\n)TUN device")
    val authFailedMarker = "AUTH_FAILED"
    private val profileStore = DeviceInfoLoader(application)
    private var stateService: IVpnStateService? = null
    var stateMachine: StateChangeHandler? = null
        private set
    private var failReason: VpnFailureReason? = null
    private var logWatcher: LogTailer? = null
    private var pendingLine = ""
    /**
     * One thread, so log lines are handled one at a time and in arrival order.
     */
    private val executor = Executors.newSingleThreadExecutor()

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            Logs.info(this::class.java, "SS: Charon service disconnected")
            stateService = null
            stateMachine?.handleStateChange(VpnAction.Disconnected(), this@StrongSwanController)
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            stateService = IVpnStateService.Stub.asInterface(service)
            try {
                stateService!!.registerListener(stateListener)
                // The service returns ordinals that index the local State and ErrorState enums, so
                // both must share declaration order.
                val state = VpnStateService.State.values()[stateService!!.state]
                val errorState = VpnStateService.ErrorState.values()[stateService!!.errorState]

                Logs.info(this::class.java, "SS: Charon service connected, state: $state")

                // The current state is reported once directly here, then again through handleState
                // below.
                with(toVpnAction(state)) {
                    stateMachine?.handleStateChange(this, this@StrongSwanController)
                }

                // When the binding finds the tunnel already CONNECTED, a CONNECTING pass runs
                // first so failReason is cleared and the log watcher starts before CONNECTED is
                // reported.
                if (state == VpnStateService.State.CONNECTED) {
                    handleState(VpnStateService.State.CONNECTING, errorState)
                }
                handleState(state, errorState)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }
    private val stateListener: IVpnStateListener.Stub = object : IVpnStateListener.Stub() {
        override fun onStateChanged() {
            if (stateService != null) {
                val state = VpnStateService.State.values()[stateService!!.state]
                val errorState = VpnStateService.ErrorState.values()[stateService!!.errorState]
                Logs.debug(this::class.java, "SS: state updated to $state errorState $errorState")
                handleState(state, errorState)

                // Any error while still connecting aborts the attempt; stop asks the bound service
                // to disconnect, which leads back here through DISCONNECTING.
                if (state == VpnStateService.State.CONNECTING && errorState != VpnStateService.ErrorState.NO_ERROR) {
                    Logs.warning(this::class.java, "SS: error $errorState happened during $state state, disconnecting vpn")
                    stop()
                }

            }
        }

        // Bypasses handleState and reports REVOKE_PERMISSIONS directly, preceded by a Disconnect
        // action.
        override fun onRevoke() {
            stateMachine?.handleStateChange(VpnAction.Disconnect(), this@StrongSwanController)
            stateMachine?.handleStateChange(VpnAction.Disconnected(VpnFailureReason.REVOKE_PERMISSIONS), this@StrongSwanController)
        }
    }

    init {
        bindCharon(application)
    }

    private fun handleState(state: VpnStateService.State, errorState: VpnStateService.ErrorState) {
        Logs.info(this::class.java, "SS: Charon state changed to $state")

        when (state) {
            VpnStateService.State.CONNECTING -> {
                failReason = null
                startLogWatcher()
            }
            VpnStateService.State.DISABLED -> stopLogWatcher()
            VpnStateService.State.DISCONNECTING -> {
                // The first reason wins: AUTH_FAILED recorded by onLine is not overwritten by the
                // service's error code.
                if (failReason == null) {
                    failReason = toFailReason(errorState)
                }
            }
            else -> {
            }
        }
        // The reason only affects Disconnected actions. Example: DISCONNECTING with error
        // AUTH_FAILED stores AUTH_FAILED, so the later DISABLED state yields
        // Disconnected(AUTH_FAILED) and also stops the log watcher.
        with(toVpnAction(state, failReason ?: toFailReason(errorState))) {
            stateMachine?.handleStateChange(this@with, this@StrongSwanController)
        }
    }

    /**
     * GENERIC_ERROR is reported as a TUN setup error; every other code, NO_ERROR included, becomes
     * DROP.
     */
    private fun toFailReason(state: VpnStateService.ErrorState): VpnFailureReason {
        return when (state) {
            VpnStateService.ErrorState.AUTH_FAILED -> VpnFailureReason.AUTH_FAILED
            VpnStateService.ErrorState.TUN_SETUP_FAILED,
            VpnStateService.ErrorState.GENERIC_ERROR -> VpnFailureReason.TUN_SETUP_ERROR
            else -> VpnFailureReason.DROP
        }
    }

    /**
     * The DROP default applies only to the call in onServiceConnected, so a binding that finds
     * DISABLED first reports Disconnected(DROP).
     */
    private fun toVpnAction(state: VpnStateService.State, reason: VpnFailureReason = VpnFailureReason.DROP) = when (state) {
        VpnStateService.State.CONNECTING -> VpnAction.Connect()
        VpnStateService.State.CONNECTED -> VpnAction.Connected()
        VpnStateService.State.DISCONNECTING -> VpnAction.Disconnect()
        else -> VpnAction.Disconnected(reason)
    }

    private fun bindCharon(context: Context) {
        context.bindService(
                Intent(context, VpnStateService::class.java),
                serviceConnection,
                Context.BIND_AUTO_CREATE)
    }

    override fun setListener(listener: StateChangeHandler?) {
        stateMachine = listener
    }

    override fun start(endpoint: String): Boolean {

        return try {
            // Open, read and close run under profileStore's lock so concurrent starts cannot
            // interleave them; close runs even when loading throws.
            val profileData: Ikev2Profile? = synchronized(profileStore) {
                profileStore.open()
                try {
                    ProfileUtils.load(profileStore.profileData)
                } finally {
                    profileStore.close()
                }
            }
            if (profileData != null) {
                profileData.gateway = endpoint
                startCharonService(profileData)
            } else {
                Logs.warning(this::class.java, "Failed to start StrongSwan, vpn profile is missing!")
                return false
            }
            // Binds again after starting so stateService is obtained even if the init-time binding
            // was lost.
            bindCharon(application)

            Logs.debug(this::class.java, "Started StrongSwan service, connection should start shortly")

            true
        } catch (e: Exception) {
            Logs.debugWithThrowable(this::class.java, "Failed to start StrongSwan service", e)
            false
        }
    }

    /**
     * Returns true once disconnect was requested from the bound service; only without a binding,
     * or when that call throws, are both services stopped and false returned.
     */
    override fun stop(): Boolean {
        try {
            if (stateService != null) {
                stateService!!.disconnect()
                return true
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
        application.stopService(Intent(application, CharonVpnService::class.java))
        application.stopService(Intent(application, VpnStateService::class.java))
        return false
    }

    private fun unbindCharon() {
        try {
            // The listener is unregistered before unbinding so the remote service stops calling
            // into this controller.
            stateService?.unregisterListener(stateListener)
            application.unbindService(serviceConnection)
        } catch (e: RemoteException) {
            Logs.warning(this::class.java, "Trying to unbind not bound strong swan service: " + e.message)
        } catch (e: IllegalArgumentException) {
            Logs.warning(this::class.java, "Trying to unbind not bound strong swan service: " + e.message)
        }
        application.stopService(Intent(application, CharonVpnService::class.java))
        application.stopService(Intent(application, VpnStateService::class.java))
    }

    override fun release() {
        stopLogWatcher()
        // shutdownNow discards queued log lines, so no late onLine task calls stop after release.
        executor.shutdownNow()
        stop()
        unbindCharon()
        setListener(null)
        try {
            Thread.sleep(100)
        } catch (e: InterruptedException) {
            Logs.verboseWithThrowable(this::class.java, "Error while waiting release " + this::class.java.simpleName, e)
        }
    }

    private val logFile: File get() = File(application.filesDir, "charon.log")

    private fun startCharonService(profile: Ikev2Profile) {
        val extras = Bundle()
        // Only the profile id, credentials and the new gateway are passed to the service, as
        // intent extras.
        extras.putLong("_id", profile.id)
        extras.putString("username", profile.username)
        extras.putString("password", profile.password)
        extras.putString("gateway", profile.gateway)

        val serviceIntent = Intent(application, CharonVpnService::class.java)
        serviceIntent.putExtras(extras)
        application.startService(serviceIntent)
    }

    // Tails charon's log file so that onLine can spot TUN and authentication failures
    private fun startLogWatcher() {
        // Stops any running tailer first, so repeated CONNECTING states leave exactly one watcher.
        stopLogWatcher()

        logWatcher = LogTailer(logFile).apply {
            setListener(this@StrongSwanController)
            startWatching()
        }
    }

    private fun stopLogWatcher() {
        // The listener is cleared and the field nulled, so a second call finds nothing and does
        // nothing.
        logWatcher?.apply {
            setListener(null)
            stopWatching()
            logWatcher = null
        }
    }

    override fun onLine(line: String) {
        executor.submit(Runnable {
            Logs.info(StrongSwanController::class.java, "SS: $line")
            when {
                // TUN failures are checked first, so a line containing both patterns is recorded
                // as TUN_SETUP_ERROR; handleState keeps this reason through DISCONNECTING.
                linePattern.matcher(line).matches() -> {
                    Logs.error(StrongSwanController::class.java, "charon TUN issue")
                    failReason = VpnFailureReason.TUN_SETUP_ERROR
                    stop()
                }
                line.contains(authFailedMarker) -> {
                    failReason = VpnFailureReason.AUTH_FAILED
                    stop()
                }
            }
        })
    }
}
