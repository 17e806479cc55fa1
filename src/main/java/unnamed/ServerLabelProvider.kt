package unnamed

/**
 * Maps a server to a display label string.
 */
interface ServerLabelProvider {
    fun getServerLabel(vpnServer: CountryServer): String?
}
