/*
 * Takes a VPN action, optionally together with the tunnel it concerns.
 */
package unnamed

interface StateChangeHandler {

    fun handleStateChange(action: VpnAction, vpnService: VpnTunnel? = null)

}
