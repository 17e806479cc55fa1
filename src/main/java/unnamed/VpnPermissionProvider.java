package unnamed;

/**
 * Whether the user has granted this app the right to run a VPN.
 */
public interface VpnPermissionProvider {
    boolean isGranted();
}
