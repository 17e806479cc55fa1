package unnamed

/**
 * Reports the current network type.
 */
interface NetworkTypeProvider {
    fun getNetworkType(): NetworkType
}
