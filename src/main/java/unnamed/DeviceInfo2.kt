package unnamed

/**
 * One strongSwan profile row of DeviceInfoLoader.
 */
class DeviceInfo2 {
    var id: Long = 0
    var type: DeviceInfoType = DeviceInfoType.IKEV2_EAP
    var username: String? = null
    var password: String? = null
    var gateway: String? = null
}
