package unnamed

/**
 * Returns `this % y`, shifted by [y] when the remainder is negative.
 */
private infix fun Int.mod(y: Int): Int {
    // Kotlin % keeps the dividend's sign. For example, -7 % 3 is -1, which is adjusted to 2.
    val r = this % y
    return if (r < 0) r + y else r
}

private fun Int.differenceModulo(other: Int, modulus: Int): Int {
    return ((this mod modulus) - (other mod modulus)) mod modulus
}

/** Calculates the final element of a possibly empty arithmetic progression.  */
fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    // Example: start 0, end 10, step 3 gives 10 - 1 = 9. Start 1, end 10 gives difference 0, so
    // the last element is 10.
    step > 0 -> end - end.differenceModulo(start, step)

    // Example: start 10, end 1, step -2 gives 1 + 1 = 2, the last of 10, 8, 6, 4, 2.
    step < 0 -> end + start.differenceModulo(end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}
