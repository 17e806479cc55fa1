/*
 * ProfileOrderChecker counts profiles differently for each protocol.
 */
package unnamed

enum class VpnProtocol {
    OPEN_VPN,
    STRONG_SWAN
}
