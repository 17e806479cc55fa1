/*
 * Builds the tunnel controller for a profile's protocol and passes it the profile's order.
 * targetServer is not used here.
 */
package unnamed

import android.app.Application

class VpnTunnelFactory(private val application: Application) : VpnServiceFactory {
    override fun createService(profile: VpnProfilesOrder, targetServer: CountryServer): VpnTunnel {
        // Any protocol other than OPEN_VPN or STRONG_SWAN throws IllegalArgumentException.
        return when(profile.protocol) {
            VpnProtocol.OPEN_VPN -> OpenVpnController(this.application, profile.order)
            VpnProtocol.STRONG_SWAN -> StrongSwanController(this.application, profile.order)
            else -> throw IllegalArgumentException("VPN protocol ${profile.protocol} is not yet supported")
        }
    }
}
