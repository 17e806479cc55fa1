package unnamed

/**
 * One record of the connection log that a support ticket carries.
 */
class LogEvent(
    val id: Int,
    val eventType: String?,
    val userLogin: String?,
    val dateStart: Long,
    val dateEnd: Long,
    val appVersion: String?,
    val vpnType: VpnProtocol?,
    val reason: String?,
    val country: String?,
    val server: String?,
    val connectionName: String?,
    val networkType: String?
)
