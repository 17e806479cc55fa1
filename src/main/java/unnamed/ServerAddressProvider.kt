package unnamed

/**
 * Chooses the address to connect to for a server.
 */
interface ServerAddressProvider {
    fun getServerAddress(vpnServer: CountryServer): String?
}
