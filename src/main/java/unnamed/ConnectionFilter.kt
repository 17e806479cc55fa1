/*
 * Checks connect and disconnect requests against a connection before they act.
 */
package unnamed

interface ConnectionFilter {
    fun allowsConnect(connection: VpnConnection, request: VpnRequest): Boolean
    fun allowsDisconnect(connection: VpnConnection, request: VpnRequest): Boolean
}
