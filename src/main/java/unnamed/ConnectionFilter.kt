package unnamed

/**
 * True permits the request. ConnectionPolicy always permits user requests.
 */
interface ConnectionFilter {
    fun allowsDrop(connection: VpnConnection, request: VpnRequest): Boolean
    fun allowsStart(connection: VpnConnection, request: VpnRequest): Boolean
}
