/*
 * A single-method functional interface that runs a block and returns its result.
 */
package unnamed

fun interface ResultBlock<R> {
    operator fun invoke(): R
}
