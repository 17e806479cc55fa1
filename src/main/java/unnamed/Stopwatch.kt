package unnamed

interface Stopwatch {
    fun reset()
    val elapsedMs: Long
    fun isExpired(): Boolean
}
