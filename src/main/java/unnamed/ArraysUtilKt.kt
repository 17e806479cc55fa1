package unnamed

/** Returns `true` if [element] is found in the array. */
public operator fun <T> Array<out T>.contains(element: T): Boolean = indexOf(element) >= 0

/** Returns first index of [element], or -1 if the array does not contain element. */
public fun <T> Array<out T>.indexOf(element: T): Int {
    // Null is matched by == null. Otherwise the searched element is the receiver of equals, so an
    // array element's own equals is never called.
    if (element == null) {
        for (index in indices) {
            if (this[index] == null) {
                return index
            }
        }
    } else {
        for (index in indices) {
            if (element == this[index]) {
                return index
            }
        }
    }
    return -1
}

/**
 * Appends all elements to the given [destination] collection.
 */
public fun <T, C : MutableCollection<in T>> Array<out T>.toCollection(destination: C): C {
    for (item in this) {
        destination.add(item)
    }
    return destination
}


/**
 * Returns a [Set] of all elements.
 *
 * Elements of the resulting set are iterated in the original array order.
 */
fun <T> Array<out T>.toSet(): Set<T> {
    // Sizes 0 and 1 avoid allocating a LinkedHashSet. Larger arrays keep their order, and a
    // duplicate stays at its first position.
    return when (size) {
        0 -> emptySet()
        1 -> singletonSet(this[0])
        else -> toCollection(LinkedHashSet<T>(size.mapCapacity()))
    }
}

/** Returns a [Collection] of all elements in this array. */
public fun <T> Array<out T>.asList(): List<T> {
    return ArraysUtilJVM.asList(this)
}
