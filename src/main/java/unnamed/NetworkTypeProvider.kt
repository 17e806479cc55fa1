/*
 * Exposes the current NetworkType to whatever needs it.
 */
package unnamed

interface NetworkTypeProvider {
    val networkType: NetworkType
}
