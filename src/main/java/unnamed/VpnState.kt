package unnamed

/**
 * Declaration order is not transition order. VpnStateMachineImpl defines which moves are allowed.
 */
enum class VpnState {
    CONNECTED, WAITING_NETWORK, CONNECTING, DISCONNECTED, DISCONNECTING
}
