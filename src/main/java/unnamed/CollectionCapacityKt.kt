package unnamed

/**
 * Returns [oldCapacity] increased by one while below 3, by a third below 2^30, and Int.MAX_VALUE beyond that.
 */
fun newCapacity(oldCapacity: Int): Int {
    return when {
        oldCapacity < 3 -> oldCapacity + 1
        // Example: 9 becomes 12, and 2 becomes 3.
        oldCapacity < INT_MAX_POWER_OF_TWO -> oldCapacity + oldCapacity / 3
        else -> Int.MAX_VALUE
    }
}

/**
 * 1 shl 30 = 1073741824. Growing any smaller value by a third stays below Int.MAX_VALUE.
 */
private const val INT_MAX_POWER_OF_TWO: Int = 1 shl (Int.SIZE_BITS - 2)
