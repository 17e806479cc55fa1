/*
 * Resolves a server's address with InetAddress.getAllByName and returns each result's textual
 * address. It always reports ready, and an unresolvable name throws UnknownHostException.
 */
package unnamed

import java.net.InetAddress
import java.net.UnknownHostException

object DefaultServerIpResolver : ServerIpResolver {
    override fun isReady(): Boolean = true

    @Throws(UnknownHostException::class)
    override fun getAllIpAddressesForServer(server: CountryServer): List<String> {
        return InetAddress.getAllByName(server.address).map { it.hostAddress }
    }
}
