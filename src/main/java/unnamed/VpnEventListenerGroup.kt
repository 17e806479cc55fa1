package unnamed

/**
 * A listener that also exposes a list of listeners.
 */
interface VpnEventListenerGroup : VpnEventListener {

    fun getListeners(): List<VpnEventListener>
}
