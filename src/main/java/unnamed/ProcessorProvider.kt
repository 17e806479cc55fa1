package unnamed

interface ProcessorProvider {
    /**
     * Supplies a WifiState instance.
     */
    fun getRequestProcessor(): WifiState
}
