/*
 * Callback handed a newly created VPN tunnel.
 */
package unnamed

interface VpnServiceListener {
    fun onServiceCreated(service: VpnTunnel)
}
