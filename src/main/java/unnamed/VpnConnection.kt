/*
 * Records one VPN session: timestamps set by the state machine, who started or dropped it, the
 * states it went through with the network type seen at each, and the wifi at creation. Derived
 * properties turn the time from connected to finish into timeout verdicts and compare recorded
 * network types with the current one.
 */
package unnamed

import java.util.Date
import java.util.concurrent.ConcurrentHashMap

data class VpnConnection(
        var startTime: Date? = Date(),
        var connectingTime: Date? = null,
        var connectedTime: Date? = null,
        var disconnectingTime: Date? = null,
        var finishTime: Date? = null,
        var disconnectReason: VpnFailureReason? = null,
        var startOriginator: Originator? = null,
        var dropOriginator: Originator? = null,
        val networkTypeMap: MutableMap<VpnState, NetworkType> = ConcurrentHashMap(),
        val wifiState: WifiState,
        val profile: VpnProfilesOrder) {
    /**
     * States in the order they were added; repeats are kept.
     */
    private val states: MutableList<VpnState> = ArrayList()
    /**
     * Three minutes in milliseconds, used by isStartTimedOut.
     */
    private val startTimeoutMs = 3 * 60 * 1000
    /**
     * One minute in milliseconds, used by isDropTimedOut.
     */
    private val dropTimeoutMs = 60 * 1000

    /**
     * A fresh connection with no history reads as DISCONNECTED.
     */
    val state: VpnState
        get() = if (states.isEmpty()) VpnState.DISCONNECTED else states.last()

    fun addState(value: VpnState) {
        states.add(value)
    }

    /**
     * Looks only at the first of these states that has a recorded network type. It is true when
     * that type differs from networkType, and false when no type is recorded.
     */
    fun hasOtherNetworkType(networkType: NetworkType): Boolean = listOf(
            VpnState.CONNECTED,
            VpnState.CONNECTING,
            VpnState.WAITING_NETWORK,
            VpnState.DISCONNECTED).find {
        // CONNECTED is searched first, so the type seen at connect outranks earlier ones, even if
        // they differ from the current type.
        networkTypeMap[it] != null
    }?.let { networkTypeMap[it] != networkType } ?: false

    /**
     * A later request of the same kind overwrites the earlier originator.
     */
    fun applyRequest(request: VpnRequest) {
        when (request.action) {
            RequestType.CONNECT -> startOriginator = request.originator
            RequestType.DISCONNECT -> dropOriginator = request.originator
        }
    }

    /**
     * Null when either time is missing or finish comes before connect; for example, connected at
     * 1000 and finished at 4000 gives 3000.
     */
    val connectedDuration: Long?
        get() {
            val connectedTime = connectedTime?.time
            val finishTime = finishTime?.time
            return if (connectedTime != null && finishTime != null && finishTime >= connectedTime) {
                finishTime - connectedTime
            } else null
        }

    /**
     * Null without a duration. A user drop that has itself timed out forces true; otherwise at
     * least three minutes connected are needed, so 120000 ms with a service drop gives false.
     */
    val isStartTimedOut: Boolean?
        get() {
            val duration = connectedDuration ?: return null
            return isDropTimedOut?.let {
                if (it && dropOriginator is Originator.User) true else duration >= startTimeoutMs
            } ?: (duration >= startTimeoutMs)
        }

    /**
     * Null without a duration. A user protocol or country switch counts as timed out at once; any
     * other case needs one minute, so 45000 ms gives false.
     */
    val isDropTimedOut: Boolean?
        get() {
            val duration = connectedDuration ?: return null
            return dropOriginator?.let {
                if (it is Originator.User && it.type in setOf(Originator.User.UserType.PROTOCOL_SWITCH, Originator.User.UserType.COUNTRY_SWITCH)) true else duration >= dropTimeoutMs
            } ?: (duration >= dropTimeoutMs)
        }
}
