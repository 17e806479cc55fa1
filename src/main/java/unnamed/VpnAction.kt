/*
 * Inputs to the state machine; Disconnected carries a failure reason, DROP by default.
 */
package unnamed

sealed class VpnAction {
    class WaitNetwork : VpnAction()
    class Connect : VpnAction()
    class Connected : VpnAction()
    class Disconnect : VpnAction()
    class Disconnected(val reason: VpnFailureReason = VpnFailureReason.DROP) : VpnAction()
}
