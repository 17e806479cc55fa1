/*
 * Walks an ordered list of VPN profiles, skipping any profile whose protocol is not allowed.
 * currentIndex counts how many steps were taken since the last reset, and it limits how far
 * switching can go. Replacing the list, or disallowing the current profile's protocol, resets that
 * count. A protocol change that lands on a new profile posts TargetVpnProfileChangedEvent with a
 * protocol-switch user originator.
 */
package unnamed

import org.greenrobot.eventbus.EventBus
import kotlin.concurrent.thread

class VpnProfileSwitcher(
        initialProfiles: List<VpnProfilesOrder>,
        initialAllowedProtocols: Set<VpnProtocol> = VpnProtocol.values().toHashSet(),
        private val eventBus: EventBus
) : VpnProfileStrategy {

    /**
     * Runs before the property initializers below, so an empty list throws
     * IllegalArgumentException before initialProfiles[0] is read.
     */
    init {
        validateProfiles(initialProfiles)
        validateProtocols(initialAllowedProtocols)
    }

    private var allowedProtocols = initialAllowedProtocols

    /**
     * Only a different list resets the index and jumps to its first profile. Assigning an equal
     * list keeps the current position.
     */
    override var profiles: List<VpnProfilesOrder> = initialProfiles
        set(value) {
            validateProfiles(value)

            if (value != field) {
                field = value
                resetIndex()
                currentProfile = value[0]
            }
        }

    override var currentIndex = 0
        private set

    override fun resetIndex() {
        currentIndex = 0
    }

    fun getAllowedProtocols(): Set<VpnProtocol> {
        return allowedProtocols
    }

    override fun setAllowedProtocols(value: Set<VpnProtocol>) {
        if (value != allowedProtocols) {
            validateProtocols(value)

            allowedProtocols = value

            // The current profile is no longer allowed, so the search restarts from index 0 and
            // moves to the next allowed profile after it.
            if (!allowedProtocols.contains(currentProfile.protocol)) {
                resetIndex()

                if (switchToNextAllowedProfile()) {
                    // The event is posted from a separate thread
                    thread { eventBus.post(TargetVpnProfileChangedEvent(currentProfile, Originator.User(Originator.User.UserType.PROTOCOL_SWITCH))) }
                }
            }
        }
    }

    override var currentProfile = initialProfiles[0]
        private set

    /**
     * Searches forward from the current profile, wrapping around, and spends one index step per
     * candidate. Example: profiles [A(p1), B(p2), C(p1)], current A, allowed {p1}, index 0. B at
     * (0+0+1)%3=1 is rejected and the index becomes 1. C at (0+1+1)%3=2 is accepted, and the
     * method returns true with index 2. Once the index reaches profiles.size it returns false
     * until resetIndex is called.
     */
    override fun switchToNextAllowedProfile(): Boolean {
        var iterations = 0
        val maxIterations = profiles.size

        while (iterations <= maxIterations && currentIndex < profiles.size) {
            val nextProfileIndex = (profiles.indexOf(currentProfile) + iterations + 1) % profiles.size

            currentIndex++
            val nextProfile = profiles[nextProfileIndex]

            if (allowedProtocols.contains(nextProfile.protocol)) {
                currentProfile = profiles[nextProfileIndex]
                return true
            }

            iterations++
        }

        return false
    }

    private fun validateProfiles(profiles: List<VpnProfilesOrder>) {
        if (profiles.isEmpty()) {
            throw IllegalArgumentException("Profiles list is empty, nothing to switch")
        }
    }

    private fun validateProtocols(protocols: Set<VpnProtocol>) {
        if (protocols.isEmpty()) {
            throw IllegalArgumentException("Allowed protocols set is empty, nothing to switch")
        }
    }


}
