/*
 * Declares a resettable source of successive delays in milliseconds with an expiry test; each
 * implementation decides the sequence.
 */
package unnamed

interface Backoff {
    fun reset()
    val nextDelayMs: Long
    fun isExpired(): Boolean
}
