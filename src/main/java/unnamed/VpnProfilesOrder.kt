/*
 * Pairs a protocol with the index of one of its profiles.
 */
package unnamed

data class VpnProfilesOrder(val protocol: VpnProtocol, val order: Int)
