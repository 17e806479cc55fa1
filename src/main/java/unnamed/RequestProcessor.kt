/*
 * A listener for state events that also takes VPN requests.
 */
package unnamed

interface RequestProcessor : VpnEventListener {

    fun handleRequest(request: VpnRequest)
}
