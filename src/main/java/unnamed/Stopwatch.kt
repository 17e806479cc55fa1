package unnamed

interface Stopwatch {
    fun reset()
    fun getElapsedMs(): Long
    val isExpired: Boolean
}
