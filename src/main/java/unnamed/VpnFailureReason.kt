/*
 * Causes a VPN connection can report for failing.
 */
package unnamed

enum class VpnFailureReason {
    DROP,
    AUTH_FAILED,
    TUN_SETUP_ERROR,
    PROFILES_INVALID,
    REVOKE_PERMISSIONS,
    MISSING_VPN_PERMISSIONS
}
