/*
 * Event listener that owns a VPN tunnel and a changeable target server.
 */
package unnamed

interface VpnSession : VpnEventListener {

    val service: VpnTunnel

    var targetServer: CountryServer

    fun tryCreateService(): Boolean
}
