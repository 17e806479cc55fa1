package unnamed

/**
 * Returns an empty read-only list.
 */
public fun <T> emptyList(): List<T> = EmptyList

/**
 * Returns a new read-only list of given elements.
 */
public fun <T> listOf(vararg elements: T): List<T> = if (elements.size > 0) elements.asList() else emptyList()

/**
 * Returns the last valid index for the list.
 */
public inline val <T> List<T>.lastIndex: Int
    get() = size - 1
