package unnamed

/**
 * One strongSwan profile row of DeviceInfoLoader.
 */
class Ikev2Profile {
    var id: Long = 0
    var type: DeviceInfoType = DeviceInfoType.IKEV2_EAP
    var username: String? = null
    var password: String? = null
    var gateway: String? = null
}
