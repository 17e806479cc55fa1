/*
 * Persists profile orders through DeviceInfoLoader and checks them against the installed profile
 * counts. getProfiles and getAvailableProtocols both load every stored row and keep only orders
 * that pass isOrderWithinProfileCount. setProfiles replaces all stored rows.
 */
package unnamed

import android.content.Context
import java.util.HashSet
import java.util.LinkedList

class VpnProfilesDatabaseStorage(context: Context) : VpnProfilesStorage {

    private val appContext = context.applicationContext

    override fun getProfiles(): List<VpnProfilesOrder> {
        return loadProfiles().filter { it.isOrderWithinProfileCount(appContext) }
    }

    override fun setProfiles(profiles: List<VpnProfilesOrder>) {
        storeProfiles(profiles)
    }

    override fun getAvailableProtocols(): Set<VpnProtocol> {
        val availableVpnProtocols = HashSet<VpnProtocol>()
        for (profileOrder in loadProfiles()) {
            // Skips the range check once a protocol is already known, since that check can open
            // the database for StrongSwan.
            if (!availableVpnProtocols.contains(profileOrder.protocol)) {
                if (profileOrder.isOrderWithinProfileCount(appContext)) {
                    availableVpnProtocols.add(profileOrder.protocol)
                }
            }
        }
        return availableVpnProtocols
    }

    private fun storeProfiles(profiles: List<VpnProfilesOrder>) {
        val infoLoader = DeviceInfoLoader(appContext)
        infoLoader.open()
        // Clearing first makes the stored set exactly the given list; an empty list leaves no
        // rows.
        infoLoader.clearProfiles()

        for (vpnProfile in profiles) {
            infoLoader.insertProfile(vpnProfile.protocol, vpnProfile.order)
        }

        infoLoader.close()
    }

    private fun loadProfiles(): List<VpnProfilesOrder> {
        val infoLoader = DeviceInfoLoader(appContext)
        infoLoader.open()
        val protocolCursor = infoLoader.queryCursor()

        val profiles = LinkedList<VpnProfilesOrder>()
        // A null or empty cursor yields an empty list.
        if (protocolCursor != null && protocolCursor.moveToFirst()) {
            val typeIndex = protocolCursor.getColumnIndex("profile_type")
            val orderIndex = protocolCursor.getColumnIndex("profile_number")

            do {
                val type = protocolCursor.getString(typeIndex)
                val order = protocolCursor.getInt(orderIndex)

                // valueOf throws IllegalArgumentException for a type name that is not a
                // VpnProtocol constant.
                val vpnProfileName = VpnProtocol.valueOf(type)
                val profile = VpnProfilesOrder(vpnProfileName, order)
                profiles.add(profile)
            } while (protocolCursor.moveToNext())
        }
        infoLoader.close()

        return profiles
    }
}
