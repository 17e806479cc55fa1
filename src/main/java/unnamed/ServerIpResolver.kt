/*
 * Source of a server's IP addresses, with a readiness check.
 */
package unnamed

import java.net.UnknownHostException

interface ServerIpResolver {
    fun isReady(): Boolean

    @Throws(UnknownHostException::class)
    fun getAllIpAddressesForServer(server: CountryServer): List<String>
}
