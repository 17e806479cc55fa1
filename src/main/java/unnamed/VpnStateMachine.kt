package unnamed

/**
 * Exposes the current connection and its state.
 */
interface VpnStateMachine : StateChangeHandler {
    val currentState: VpnConnection
    val currentStatus: VpnState
}
