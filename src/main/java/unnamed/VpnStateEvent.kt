/*
 * Carries one state transition to listeners.
 */
package unnamed

data class VpnStateEvent(
        val newState: VpnState,
        val previousState: VpnState? = null,
        val connection: VpnConnection,
        val isVpnProfilesInvalid: Boolean = connection.disconnectReason?.let {
            /**
             * Computed once at construction: true for AUTH_FAILED or PROFILES_INVALID, else false.
             */
            setOf(VpnFailureReason.AUTH_FAILED, VpnFailureReason.PROFILES_INVALID).contains(it)
        } ?: false)
