/*
 * Decides whether the VPN should run on the current network type and turns that decision into
 * CONNECT or DISCONNECT requests for the request processor. It holds the set of network types to
 * encrypt and the latest network type. Both a new encrypt set and a network change can lead to
 * dispatchStateChange, which ignores OTHER and any type outside supportedNetworks. On each network
 * change it reads the state machine's current connection to find sessions the user started.
 */
package unnamed

class NetworkEncryptionController(
        networksToEncrypt: Set<NetworkType>,
        private val requestProcessor: RequestProcessor,
        private val stateMachine: VpnStateMachine
) : NetworkTypeListener {

    private var networksToEncrypt = networksToEncrypt

    val supportedNetworks = setOf(
            NetworkType.NONE,
            NetworkType.MOBILE,
            NetworkType.WIFI_INSECURE,
            NetworkType.WIFI_SECURE,
            NetworkType.WIFI_UNKNOWN
    )

    /**
     * Starts as OTHER, which dispatchStateChange ignores, until the first onNetworkChanged call.
     */
    var currentNetwork = NetworkType.OTHER
        private set

    fun getNetworksToEncrypt(): Set<NetworkType> {
        return networksToEncrypt
    }

    /**
     * A request is sent only when coverage of the current network flips. For example, on
     * WIFI_SECURE, going from {MOBILE} to {MOBILE, WIFI_SECURE} sends CONNECT with a User
     * originator, while adding WIFI_INSECURE only stores the new set.
     */
    override fun setEncryptedNetworks(networks: Set<NetworkType>) {
        val wasEncrypted = networksToEncrypt.contains(currentNetwork)
        val shouldEncrypt = networks.contains(currentNetwork)

        if (wasEncrypted && !shouldEncrypt || !wasEncrypted && shouldEncrypt) {
            networksToEncrypt = networks
            dispatchStateChange(Originator.User())
        } else {
            networksToEncrypt = networks
        }
    }

    override fun onNetworkChanged(networkType: NetworkType) {
        currentNetwork = networkType
        val connection = stateMachine.currentConnection
        val lastOriginator = connection.dropOriginator
        // User-started sessions that were never dropped, or were dropped by a Service originator.
        val userInitiated = connection.startOriginator is Originator.User && (lastOriginator == null || lastOriginator is Originator.Service)

        // NONE always ends in DISCONNECT through dispatchStateChange. A user session on any other
        // network gets CONNECT tagged as a user reconnect, without checking the encrypt set.
        if (currentNetwork == NetworkType.NONE || !userInitiated) {
            dispatchStateChange(Originator.Service(Originator.Service.ServiceType.NETWORK))
        } else {
            requestProcessor.handleRequest(VpnRequest(RequestType.CONNECT, Originator.User(Originator.User.UserType.RECONNECT)))
        }
    }

    private fun dispatchStateChange(originator: Originator) {
        if (!supportedNetworks.contains(currentNetwork)) return

        // With NONE excluded here, the else branch handles both NONE and networks outside the
        // encrypt set.
        if (isEncryptedNetwork() && currentNetwork != NetworkType.NONE) {
            requestProcessor.handleRequest(VpnRequest(RequestType.CONNECT, originator))
        } else if (isUnencryptedNetwork() || currentNetwork == NetworkType.NONE) {
            requestProcessor.handleRequest(VpnRequest(RequestType.DISCONNECT, originator))
        }
    }

    private fun isEncryptedNetwork(): Boolean {
        return getNetworksToEncrypt().contains(currentNetwork)
    }

    private fun isUnencryptedNetwork(): Boolean {
        return !getNetworksToEncrypt().contains(currentNetwork)
    }
}
