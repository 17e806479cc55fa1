/*
 * Chooses a server IP for a country server. Resolvers are asked in list order and the first
 * non-empty address list is used. Small lists get a random pick. Larger lists are pinged in
 * parallel and the fastest reachable host wins. If nothing resolves, it falls back to the server's
 * own address; if no ping succeeds, it picks a random resolved address.
 */
package unnamed

import com.core.androidclient.util.Logs
import java.util.Collections
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

open class ServerSelector(
        private val serverProviders: List<ServerIpResolver>,
        val pingHelper: HostPinger,
        private val pingTimeoutMillis: Int = 500,
        val randomSelectionThreshold: Int = 2
) : ServerAddressProvider {

    /**
     * Constructing with no resolvers throws IllegalArgumentException.
     */
    init {
        if (serverProviders.isEmpty()) {
            throw IllegalArgumentException("IpAddressProviders list is empty, need at least one provider to work!")
        }
    }

    override fun getServerAddress(targetServer: CountryServer): String? {
        Logs.info(javaClass, "Starting server selection $targetServer")
        var resolvedAddresses: List<String> = Collections.emptyList()

        // A resolver that is not ready or that throws is skipped. The loop stops at the first one
        // that returns at least one address.
        loop@ for (addressProvider in serverProviders) {
            val providerName = addressProvider.javaClass.simpleName
            Logs.debug(javaClass, "Checking addressProvider: $providerName")

            if (addressProvider.isReady()) {
                try {
                    resolvedAddresses = addressProvider.getAllIpAddressesForServer(targetServer)
                } catch (e: Exception) {
                    Logs.warning(javaClass, "Failed to find addresses from $providerName: $e")
                }
            }

            if (resolvedAddresses.isNotEmpty()) {
                Logs.debug(javaClass, "Found addresses $resolvedAddresses from provider $providerName")
                break@loop
            }
        }

        if (resolvedAddresses.isEmpty()) {
            Logs.warning(javaClass, "No addresses were found, falling back to default server address: ${targetServer.address}")
            return targetServer.address
        }

        val size = resolvedAddresses.size
        // With the default threshold of 2, one or two addresses are picked at random without
        // pinging, and three or more are pinged.
        if (size <= randomSelectionThreshold) {
            val randomWinner = resolvedAddresses[Random().nextInt(size)]
            Logs.info(javaClass, "Found addresses amount below random limit, selected random address: $randomWinner")
            return randomWinner
        }

        val winAddress = pingAndPickFastest(resolvedAddresses)

        if (winAddress != null) return winAddress

        // Reached when pinging returned null, either because no host answered or because the wait
        // was interrupted.
        if (size > 0) {
            val randomWinner = resolvedAddresses[Random().nextInt(size)]
            Logs.info(javaClass, "Ping failed, but we have resolved ips, selected random one: $randomWinner")
            return randomWinner
        }

        Logs.warning(javaClass, "All tries to select server failed, fallback to initial address: ${targetServer.address}")
        return null
    }

    /**
     * Runs one ping task per address on a cached thread pool and waits on a latch that starts at
     * the address count.
     */
    protected open fun pingAndPickFastest(resolvedAddresses: List<String>): String? {
        val executorService = Executors.newCachedThreadPool()
        val pingResults: MutableList<PingResult> = Collections.synchronizedList(ArrayList<PingResult>())
        val countDownLatch = CountDownLatch(resolvedAddresses.size)

        for (address in resolvedAddresses) {
            executorService.submit(Runnable {
                val pingResult = pingHelper.pingHost(address)

                // Once the wait has ended, shutdownNow interrupts this worker, so a late result is
                // dropped without touching the shared list or the latch.
                if (Thread.interrupted()) return@Runnable

                if (pingResult.reachable) {
                    pingResults.add(pingResult)
                } else {
                    Logs.warning(javaClass, "failed to ping $address - ${pingResult.error}")
                }

                countDownLatch.countDown()

                // Early exit. When enough reachable replies are collected, the rest of the latch
                // is drained so await returns without waiting for slower hosts. Example: five
                // addresses and threshold 2. The second reachable reply leaves the count at 3, so
                // the loop counts down three more times to 0.
                if (pingResults.size >= randomSelectionThreshold && countDownLatch.count > 0) {
                    for (i in 0..countDownLatch.count.toInt() - 1) {
                        countDownLatch.countDown()
                    }
                }
            })
        }

        try {
            countDownLatch.await()
        } catch (e: InterruptedException) {
            Logs.warning(javaClass, "Waiting for ping results was interrupted")
            return null
        } finally {
            // Interrupts any ping still running, whether the wait completed or was interrupted.
            executorService.shutdownNow()
        }

        if (pingResults.isEmpty()) {
            Logs.warning(javaClass, "failed to ping any of given addresses: $resolvedAddresses")
            return null
        }

        Logs.debug(javaClass, "Ping results: ${ArrayList(pingResults).map { it.describe() }}")

        // Sorts ascending by response time, so the first entry is the quickest responder.
        if (pingResults.size > 1) {
            pingResults.sortWith(ResponseTimeComparator())
        }

        val fastest = pingResults.first()

        Logs.info(javaClass, "selected server by ping result: ${fastest.describe()}")

        // Returns the InetAddress's textual form rather than the input string.
        return fastest.getHost().hostAddress
    }

    class ResponseTimeComparator : Comparator<PingResult> {
        override fun compare(a: PingResult, b: PingResult): Int {
            return compareValues(a.responseTimeMillis, b.responseTimeMillis)
        }
    }
}
