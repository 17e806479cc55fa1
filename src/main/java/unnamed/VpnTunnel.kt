package unnamed

interface VpnTunnel {
    /**
     * Starts VPN connection to provided server and return if was successful.
     * Throws it if something goes wrong while initiating or launching VPN.
     */
    fun start(server: String): Boolean
    fun stop(): Boolean
    val protocol: VpnProtocol
    fun setListener(listener: StateChangeHandler)
    fun release()
    fun setPriority(priority: Int)
    fun getPort(): Int
    /**
     * Rebuilt from protocol and getPort on each read rather than stored.
     */
    val profile: VpnProfilesOrder
        get() = VpnProfilesOrder(protocol, getPort())
}
