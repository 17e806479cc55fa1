package unnamed

/**
 * Declaration order is not transition order. VpnStateMachine2 defines which moves are allowed.
 */
enum class VpnState {
    CONNECTED, WAITING_NETWORK, CONNECTING, DISCONNECTED, DISCONNECTING
}
