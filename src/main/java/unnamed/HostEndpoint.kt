/*
 * Holds an InetAddress with an optional port and prints it as host or host:port, with IPv6 hosts
 * in brackets. Two endpoints are equal when both address and port match.
 */
package unnamed

import java.net.InetAddress

class HostEndpoint @JvmOverloads constructor(private val address: InetAddress, val port: Int? = null) {
    val formattedHost = address.formatHost()

    fun toAddressString(): String = address.formatHost() + (port?.let { ":$port" } ?: "")

    override fun toString(): String = toAddressString()

    override fun equals(other: Any?): Boolean {
        return this === other || (other is HostEndpoint &&
                address == other.address && port == other.port)
    }

    override fun hashCode(): Int {
        // A null port hashes to 0, so an endpoint without a port hashes like one with port 0,
        // though equals still keeps them apart.
        return address.hashCode() * 31 + port.hashCode()
    }

}
