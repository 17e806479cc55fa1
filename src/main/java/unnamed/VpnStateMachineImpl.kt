/*
 * Drives VPN state from incoming actions. handleStateChange sends each action to a handler that
 * accepts it only in certain states; an accepted move goes through transitionTo into enterState.
 * enterState starts a fresh connection on a new attempt or a network wait, then records the state
 * and network type on it and emits one VpnStateEvent.
 */
package unnamed

import com.core.androidclient.util.Logs
import java.util.Date

/**
 * All actions run under this object's lock. Each accepted action updates currentStatus, stamps
 * currentConnection, then notifies listeners.
 */
class VpnStateMachineImpl(currentProfile: VpnProfilesOrder,
                       private val wifiStateProvider: WifiStateProvider,
                       private val networkStateProvider: NetworkTypeProvider,
                       private val vpnProcessorChain: VpnEventListenerGroup) : VpnStateMachine {
    /**
     * The profile given to new connections; it is replaced whenever an action arrives with a
     * tunnel.
     */
    private var profile = currentProfile

    @Volatile
    override var currentStatus = VpnState.DISCONNECTED
        private set

    /**
     * The initial session has no start time and an empty history.
     */
    @Volatile
    override var currentConnection: VpnConnection = VpnConnection(
            startTime = null,
            wifiState = wifiStateProvider.wifiState,
            profile = currentProfile)
        private set

    private fun transitionTo(newState: VpnState) {
        val oldState: VpnState = currentStatus
        // A move to the same state is dropped, so no event fires.
        if (oldState != newState) {
            currentStatus = newState
            enterState(oldState, newState)
        }
    }

    private fun setConnection(vpnConnection: VpnConnection) {
        currentConnection = vpnConnection
    }

    override fun handleStateChange(action: VpnAction, tunnel: VpnTunnel?) {
        synchronized(this) {
            // The profile is taken before dispatch, so a connection created during this action
            // uses it.
            tunnel?.let { profile = it.profile }
            when (action) {
                is VpnAction.Connect -> onConnectRequested(action)
                is VpnAction.WaitNetwork -> onWaitNetwork(action)
                is VpnAction.Connected -> onConnected(action)
                is VpnAction.Disconnect -> onDisconnectRequested(action)
                is VpnAction.Disconnected -> onDisconnected(action)
            }
        }
    }

    private fun onConnected(action: VpnAction.Connected) {
        when (currentStatus) {
            VpnState.CONNECTING -> transitionTo(VpnState.CONNECTED)
            else -> Logs.warning(this::class.java, "Invalid action $action for state $currentStatus")
        }
    }

    private fun onDisconnectRequested(action: VpnAction.Disconnect) {
        when (currentStatus) {
            // Both a live connection and one still connecting can be torn down.
            VpnState.CONNECTED, VpnState.CONNECTING -> transitionTo(VpnState.DISCONNECTING)
            else -> Logs.warning(this::class.java, "Invalid action $action for state $currentStatus")
        }
    }

    private fun onConnectRequested(action: VpnAction.Connect) {
        when (currentStatus) {
            // Only a move from DISCONNECTED starts a new connection in enterState; the other
            // states keep the current one.
            VpnState.DISCONNECTED, VpnState.DISCONNECTING, VpnState.WAITING_NETWORK -> transitionTo(VpnState.CONNECTING)
            else -> Logs.warning(this::class.java, "Invalid action $action for state $currentStatus")
        }
    }

    private fun onWaitNetwork(action: VpnAction.WaitNetwork) {
        when (currentStatus) {
            VpnState.DISCONNECTED -> transitionTo(VpnState.WAITING_NETWORK)
            else -> Logs.warning(this::class.java, "Invalid action $action for state $currentStatus")
        }
    }

    private fun onDisconnected(action: VpnAction.Disconnected) {
        when (currentStatus) {
            VpnState.DISCONNECTING, VpnState.WAITING_NETWORK -> {
                // The reason is set before the transition so that the event's isVpnProfilesInvalid
                // sees it.
                currentConnection.disconnectReason = action.reason
                // A permission revoke counts as a user drop, which leads ConnectionPolicy to
                // refuse some later service reconnects.
                if (action.reason == VpnFailureReason.REVOKE_PERMISSIONS) currentConnection.dropOriginator = Originator.User()
                transitionTo(VpnState.DISCONNECTED)
            }
            VpnState.DISCONNECTED -> {
                // When already disconnected, only these setup failures re-announce DISCONNECTED;
                // other reasons are ignored without a log.
                if (action.reason in setOf(VpnFailureReason.TUN_SETUP_ERROR, VpnFailureReason.PROFILES_INVALID, VpnFailureReason.MISSING_VPN_PERMISSIONS)) {
                    currentConnection.disconnectReason = action.reason
                    // state not changed — fire the event directly.
                    enterState(currentStatus, VpnState.DISCONNECTED)
                }
            }
            else -> Logs.warning(this::class.java, "Invalid action $action for state $currentStatus")
        }
    }

    /**
     * On a direct DISCONNECTED-to-DISCONNECTED call, finishTime is stamped again and a second
     * DISCONNECTED is added to the history.
     */
    private fun enterState(oldState: VpnState, newState: VpnState) {
        val date: Date = Date()
        when (newState) {
            VpnState.DISCONNECTED -> currentConnection.finishTime = date
            VpnState.DISCONNECTING -> currentConnection.disconnectingTime = date
            VpnState.CONNECTED -> {
                currentConnection.connectedTime = date
                // Clears a reason left from an earlier failure, so the connected event is not
                // flagged as having invalid profiles.
                currentConnection.disconnectReason = null
            }
            VpnState.CONNECTING -> {
                if (oldState == VpnState.DISCONNECTED) {
                    // new attempt (else ongoing)
                    setConnection(VpnConnection(startTime = date, profile = profile, wifiState = wifiStateProvider.wifiState))
                }
                currentConnection.connectingTime = date
            }
            // Each wait opens a new connection whose startTime defaults to now.
            VpnState.WAITING_NETWORK -> setConnection(VpnConnection(profile = profile, wifiState = wifiStateProvider.wifiState))
        }
        // This runs after any replacement, so the state lands on the new connection.
        currentConnection.addState(newState)
        // Overwrites any earlier type for this state; hasOtherNetworkType reads these values.
        currentConnection.networkTypeMap[newState] = networkStateProvider.networkType
        // The event holds the live connection, so later changes to it are visible to listeners
        // that keep it.
        val event = VpnStateEvent(newState, oldState, currentConnection)
        Logs.debug(javaClass, "vpnState changed: $event")
        vpnProcessorChain.onVpnEvent(event)
    }
}
