/*
 * Contract for walking an ordered profile list, restricted to allowed protocols.
 */
package unnamed

interface VpnProfileStrategy {

    var profiles: List<VpnProfilesOrder>

    val currentProfile: VpnProfilesOrder

    /**
     * True while the index has not yet reached the end of profiles.
     */
    val hasNextProfile: Boolean
        get() = currentIndex < profiles.size

    val currentIndex: Int

    fun setAllowedProtocols(protocols: Set<VpnProtocol>)

    fun switchToNextAllowedProfile(): Boolean

    fun resetIndex()

}
