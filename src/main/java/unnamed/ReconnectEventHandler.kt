/*
 * On every change into DISCONNECTED, asks the ConnectionGate whether the dropped connection
 * qualifies and, if it does, sends a CONNECT request. The originator keeps the session's
 * user/service split, so a user-started session comes back as a user RECONNECT.
 */
package unnamed

class ReconnectEventHandler(
        private val requestProcessor: RequestProcessor,
        private val reconnectStrategy: ConnectionGate
) : VpnEventListener {

    override fun onVpnEvent(event: VpnStateEvent) {
        if (event.newState == VpnState.DISCONNECTED) {
            val connection = event.connection

            if (reconnectStrategy.isEligible(connection)) {
                val originator = if (connection.startOriginator is Originator.User) {
                    Originator.User(Originator.User.UserType.RECONNECT)
                } else {
                    Originator.Service(Originator.Service.ServiceType.RECONNECT)
                }

                requestProcessor.handleRequest(VpnRequest(RequestType.CONNECT, originator))
            }
        }
    }

}
