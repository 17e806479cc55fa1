/*
 * Sends each VPN state event to every listener, in list order.
 */
package unnamed

class ProcessorChain(override val listeners: MutableList<VpnEventListener> = ArrayList()) : VpnEventListenerGroup {
    override fun onVpnEvent(event: VpnStateEvent) = listeners.forEach { it.onVpnEvent(event) }
}
