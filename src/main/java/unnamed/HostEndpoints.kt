/*
 * Parses "host", "host:port" and "[ipv6]:port" strings into a HostEndpoint. It also formats
 * addresses so that IPv6 hosts are bracketed, which keeps a following ":port" readable by the
 * parser.
 */
package unnamed

import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException

@Throws(UnknownHostException::class)
fun parseEndpoint(rawString: String): HostEndpoint {
    val parts = rawString.split(":")
    return when {
        parts.size == 1 -> HostEndpoint(InetAddress.getByName(rawString))

        parts.size == 2 -> HostEndpoint(InetAddress.getByName(parts[0]), parts[1].toInt())

        // For example, "[::1]:8080" splits on ":" into four parts but on "]:" into two. The port
        // "8080" and its colon are cut off, leaving "[::1]" for getByName.
        rawString.split("]:").size == 2 -> {
            val port = parts.last()
            HostEndpoint(
                InetAddress.getByName(rawString.substring(0, rawString.length - port.length - 1)),
                port.toInt()
            )
        }

        else -> HostEndpoint(InetAddress.getByName(rawString))
    }
}

fun InetAddress.formatHost(): String {
    val address = hostAddress
    if (this is Inet6Address) {
        return "[$address]"
    }
    return address
}
