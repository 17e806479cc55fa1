/*
 * Event saying the profile to connect with has changed. It carries the new profile and the
 * originator of the change. Equality and hashing use both fields. Only the originator has a
 * getter.
 */
package unnamed

class TargetVpnProfileChangedEvent constructor(
        private val newProfile: VpnProfilesOrder,
        private val originator: Originator
) {

    fun getOriginator(): Originator {
        return originator
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TargetVpnProfileChangedEvent) return false

        if (newProfile != other.newProfile) return false
        if (originator != other.originator) return false

        return true
    }

    override fun hashCode(): Int {
        var result = newProfile.hashCode()
        result = 31 * result + originator.hashCode()
        return result
    }

    override fun toString(): String {
        return "TargetVpnProfileChangedEvent(newProfile=$newProfile, originator=$originator)"
    }


}
