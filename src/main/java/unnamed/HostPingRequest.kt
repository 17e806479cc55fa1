/*
 * Runs a blocking ping on the calling thread: the setters return the same builder, then build()
 * resolves the host and makes count probes with isReachable using ttl and timeout in milliseconds.
 * Only answered probes count towards the mean.
 */
package unnamed

import java.net.InetAddress

/**
 * Pings a host count times with InetAddress.isReachable. The response time is the mean of the
 * replies.
 */
class HostPingRequest private constructor(private val host: String) {
    private var ttl = 0
    private var timeout = 500
    private var count = 1

    fun setTtl(ttl: Int) = apply { this.ttl = ttl }

    fun setTimeout(timeout: Int) = apply { this.timeout = timeout }

    fun setCount(count: Int) = apply { this.count = count }

    fun build(): PingResponse {
        // DNS lookup happens outside the try, so an unknown host throws from build().
        val address = InetAddress.getByName(host)
        var total = 0L
        var replies = 0
        var error: String? = null
        repeat(count) {
            val start = System.currentTimeMillis()
            try {
                if (address.isReachable(null, ttl, timeout)) {
                    total += System.currentTimeMillis() - start
                    replies++
                }
            } catch (e: Exception) {
                // Only the last failure's text is kept.
                error = e.toString()
            }
        }
        // Integer mean, e.g. replies of 30 and 45 ms out of 3 probes give 75 / 2 = 37; no replies
        // give 0 and isReachable false.
        return PingResponse(if (replies > 0) total / replies else 0, replies > 0, address, error)
    }

    companion object {
        fun forHost(host: String) = HostPingRequest(host)
    }
}

class PingResponse(val responseTime: Long, val isReachable: Boolean, val address: InetAddress, val error: String?)
