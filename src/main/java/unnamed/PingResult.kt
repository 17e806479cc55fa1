/*
 * Holds the outcome of pinging one host: the reply time in milliseconds, whether the host
 * answered, its address and an optional error text. Equality and hashing use all four fields, so
 * two results match only when every field is equal.
 */
package unnamed

import java.net.InetAddress

class PingResult constructor(
        val responseTimeMillis: Int,
        private val isReachable: Boolean,
        private val host: InetAddress,
        val error: String?
) {

    val reachable: Boolean
        get() = isReachable

    fun getHost(): InetAddress = host

    /**
     * Short host-and-time text that ServerSelector writes to its log lines.
     */
    fun describe() = "$host - $responseTimeMillis ms"
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PingResult) return false

        if (responseTimeMillis != other.responseTimeMillis) return false
        if (isReachable != other.isReachable) return false
        if (host != other.host) return false
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        var result = responseTimeMillis
        result = 31 * result + (if (isReachable) 1 else 0)
        result = 31 * result + host.hashCode()
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PingResult(responseTimeMillis=$responseTimeMillis, isReachable=$isReachable, host=$host, error=$error)"
    }


}
