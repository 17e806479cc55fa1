/*
 * Stand-in for ics-openvpn's VPNLaunchHelper: starts the engine stand-in for a profile.
 */
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

public class VPNLaunchHelper {
    public static void startOpenVpn(VpnProfile profile, Context context) {
        OpenVPNService.launch(profile);
    }
}
