package unnamed

/**
 * Compares two objects in a nullsafe manner.
 */
fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = when {
    a === b -> 0
    // Nulls sort before any non-null value. Two nulls are equal through the identity check.
    a == null -> -1
    b == null -> 1
    else -> (a as Comparable<Any>).compareTo(b)
}
