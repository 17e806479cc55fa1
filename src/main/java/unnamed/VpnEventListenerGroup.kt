/*
 * A VPN event listener that also exposes a mutable list of further listeners.
 */
package unnamed

interface VpnEventListenerGroup : VpnEventListener {

    val listeners: MutableList<VpnEventListener>
}
