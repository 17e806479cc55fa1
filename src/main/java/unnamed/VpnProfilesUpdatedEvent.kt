/*
 * Bus event carrying the replacement profile list; an empty list releases the stack.
 */
package unnamed

data class VpnProfilesUpdatedEvent(val newProfiles: List<VpnProfilesOrder>)
