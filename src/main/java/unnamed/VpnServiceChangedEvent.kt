/*
 * Posted on the bus each time the stack receives a newly created tunnel.
 */
package unnamed

data class VpnServiceChangedEvent(val newVpnService: VpnTunnel)
