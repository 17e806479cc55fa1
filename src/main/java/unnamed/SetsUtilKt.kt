package unnamed

import java.util.Collections

/**
 * Returns an empty read-only set.
 */
public fun <T> emptySet(): Set<T> = EmptySet

/**
 * Returns a new read-only set of given elements.
 * Elements of the set are iterated in the order they were specified.
 */
public fun <T> setOf(vararg elements: T): Set<T> = if (elements.size > 0) elements.toSet() else emptySet()

/**
 * Returns a set containing only the specified object.
 */
public fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)
