package unnamed;

/**
 * Kind of a stored strongSwan profile.
 */
public enum DeviceInfoType {
    IKEV2_EAP
}
