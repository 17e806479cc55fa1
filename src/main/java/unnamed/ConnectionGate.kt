/*
 * Declares an on/off switch and a per-connection eligibility test.
 */
package unnamed

interface ConnectionGate {
    fun setEnabled(enabled: Boolean)

    fun isEligible(connection: VpnConnection): Boolean
}
