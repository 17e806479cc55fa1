/*
 * Reads and replaces stored profile orders and reports their usable protocols.
 */
package unnamed

interface VpnProfilesStorage {

    fun getProfiles(): List<VpnProfilesOrder>

    fun setProfiles(profiles: List<VpnProfilesOrder>)

    fun getAvailableProtocols(): Set<VpnProtocol>
}
