/*
 * Decides whether a dropped VPN connection may reconnect automatically. isEligible requires the
 * policy to be enabled, a DROP disconnect reason, a network type other than NONE, another profile
 * to try and granted VPN permission. Any drop originator other than a NORMAL service then vetoes
 * it.
 */
package unnamed

class VpnConnectionPolicy(
    private var enabled: Boolean = true,
    private val profileStrategy: VpnProfileStrategy,
    private val networkStateProvider: NetworkTypeProvider,
    private val vpnPermissionProvider: VpnPermissionProvider
) : ConnectionGate {

    override fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun isEnabled(): Boolean = enabled

    override fun isEligible(connection: VpnConnection): Boolean {
        // && short-circuits, so once the policy is disabled the network, profile and permission
        // providers are not queried.
        var canReconnect = isEnabled() &&
                connection.disconnectReason == VpnFailureReason.DROP &&
                this.networkStateProvider.networkType != NetworkType.NONE &&
                this.profileStrategy.hasNextProfile &&
                this.vpnPermissionProvider.isGranted

        val originator = connection.dropOriginator
        if (originator != null) {
            when (originator) {
                is Originator.User -> canReconnect = false
                is Originator.Service -> {
                    if (originator.type != Originator.Service.ServiceType.NORMAL) {
                        canReconnect = false
                    }
                }
            }
        }

        return canReconnect
    }
}
