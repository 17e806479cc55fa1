package unnamed

interface VpnTunnel {
    /**
     * Starts VPN connection to provided server and return if was successful.
     * Throws it if something goes wrong while initiating or launching VPN.
     */
    fun start(server: String): Boolean
    fun stop(): Boolean
    val protocol: VpnProtocol
    fun setListener(listener: StateChangeHandler?)
    fun release()
    var priority: Int
    /**
     * Rebuilt from protocol and priority on each read rather than stored.
     */
    val profile: VpnProfilesOrder
        get() = VpnProfilesOrder(protocol, priority)
}
