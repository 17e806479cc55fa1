/*
 * A state change handler that also reports the current connection and VPN state.
 */
package unnamed

interface VpnStateMachine : StateChangeHandler {
    val currentConnection: VpnConnection
    val currentStatus: VpnState
}
