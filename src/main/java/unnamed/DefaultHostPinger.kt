/*
 * Adapts HostPinger to the HostPingRequest builder: pingHost sets ttl, timeout and count, builds
 * the request, then copies the response fields into a PingResult.
 */
package unnamed

class DefaultHostPinger : HostPinger {

    override fun pingHost(host: String, count: Int, ttl: Int, timeOutMs: Int): PingResult {
        val pingResponse: PingResponse = HostPingRequest.forHost(host)
                .setTtl(ttl)
                .setTimeout(timeOutMs)
                .setCount(count)
                .build()

        return toPingResult(pingResponse)
    }

    private fun toPingResult(pingResponse: PingResponse): PingResult {
        return PingResult(pingResponse.responseTime.toInt(), pingResponse.isReachable, pingResponse.address, pingResponse.error)
    }
}
