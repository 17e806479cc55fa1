package unnamed

class ConnectionPolicy(private val wifiStateProvider: WifiStateProvider,
                       private val networkStateProvider: NetworkTypeProvider) : ConnectionFilter {

    /**
     * One hour.
     */
    private val staleTimeoutMs = 60 * 60 * 1000L

    override fun allowsConnect(connection: VpnConnection, request: VpnRequest): Boolean {
        val currentNetworkType = networkStateProvider.networkType
        return when (request.originator) {
            is Originator.User -> true
            is Originator.Service -> {
                // refused after a user drop, unless the connection is stale on another wifi or the network type differs
                if (connection.dropOriginator is Originator.User) {
                    // For example, after a user drop on the same wifi with no network type change,
                    // the connect is refused. On other wifi, finished over an hour ago, it is
                    // allowed.
                    !((isOnSameWifi(connection) || !isStale(connection)) && !connection.hasOtherNetworkType(currentNetworkType))
                } else true
            }
        }
    }

    override fun allowsDisconnect(connection: VpnConnection, request: VpnRequest): Boolean {
        val currentNetworkType = networkStateProvider.networkType
        return when (request.originator) {
            is Originator.User -> true
            is Originator.Service -> {
                // refused if the user started the connection, unless there is no network
                if (connection.startOriginator is Originator.User) currentNetworkType == NetworkType.NONE else true
            }
        }
    }

    /**
     * A connection with no finishTime counts as stale.
     */
    private fun isStale(connection: VpnConnection): Boolean =
            connection.finishTime?.time?.let {
                System.currentTimeMillis() - it > staleTimeoutMs
            } ?: true

    private fun isOnSameWifi(connection: VpnConnection): Boolean {
        val initialWifiState = connection.wifiState
        val currentWifiState = wifiStateProvider.wifiState
        // Both snapshots must be CONNECTED, with a non-null current SSID equal to the initial one.
        // BSSID is ignored.
        return initialWifiState.state == WifiConnectionState.CONNECTED && currentWifiState.state == WifiConnectionState.CONNECTED &&
                currentWifiState.SSID?.let { it == initialWifiState.SSID } ?: false
    }
}
