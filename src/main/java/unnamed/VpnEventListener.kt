/*
 * Single callback through which VPN state events are delivered.
 */
package unnamed

interface VpnEventListener {
    fun onVpnEvent(event: VpnStateEvent)
}
