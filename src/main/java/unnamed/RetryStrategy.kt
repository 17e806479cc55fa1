/*
 * Produces growing retry delays. Each read of nextDelayMs counts one attempt and returns
 * initialTime first, then the previous delay times progressionRate. reset clears both counters.
 */
package unnamed

data class RetryStrategy(
    val initialTime: Long,
    val maxRetryCount: Int,
    val progressionRate: Float
) : Backoff {

    private var attempts: Int = 0
    private var lastDelay: Long = 0

    override val nextDelayMs: Long
        get() {
            if (lastDelay > 0) {
                // With initialTime 100 and rate 2f, reads give 100, 200 and 400. toLong drops any
                // fraction.
                lastDelay = (lastDelay * progressionRate).toLong()
            } else {
                lastDelay = initialTime
            }

            attempts++

            return lastDelay
        }

    /**
     * True once maxRetryCount delays have been read.
     */
    override fun isExpired(): Boolean {
        return attempts >= this.maxRetryCount
    }

    override fun reset() {
        attempts = 0
        lastDelay = 0
    }
}
