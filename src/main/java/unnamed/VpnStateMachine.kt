package unnamed

/**
 * Exposes the current connection and its state.
 */
interface VpnStateMachine : StateChangeHandler {
    fun getCurrentState(): VpnConnection
    fun getCurrentStatus(): VpnState
}
