package unnamed

interface ProcessorProvider {
    /**
     * Supplies a WifiState instance.
     */
    val requestProcessor: WifiState
}
