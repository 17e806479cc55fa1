/*
 * Pings a host; defaults are two probes, ttl 0 and 500 ms timeout.
 */
package unnamed

interface HostPinger {
    fun pingHost(host: String, count: Int = 2, ttl: Int = 0, timeOutMs: Int = 500): PingResult
}
