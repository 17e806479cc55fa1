/*
 * Checks that a profile order points at an existing profile of its protocol. StrongSwan counts
 * stored device infos and OpenVPN counts ProfileManager profiles. With 3 profiles, orders 0 to 2
 * pass and 3 fails.
 */
package unnamed

import android.content.Context
import de.blinkt.openvpn.core.ProfileManager

fun VpnProfilesOrder.isOrderWithinProfileCount(context: Context): Boolean {
    val totalProfilesOfCurrentType = when (protocol) {
        VpnProtocol.STRONG_SWAN -> {
            val infoLoader = DeviceInfoLoader(context)
            infoLoader.open()
            val storedCount = infoLoader.deviceInfos.size
            infoLoader.close()
            storedCount
        }
        VpnProtocol.OPEN_VPN -> ProfileManager.getInstance(context).profiles.size
    }

    return totalProfilesOfCurrentType > order
}
