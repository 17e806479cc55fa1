/*
 * Stand-in for the ics-openvpn base VPN service that keeps the app's configure-intent factory.
 */
package de.blinkt.openvpn.core;

import android.net.VpnService;

public abstract class AbstractVpnService extends VpnService {
    protected static IVpnConfigureIntentFactory configureIntentFactory;

    public static void setConfigureIntentFactory(IVpnConfigureIntentFactory factory) {
        configureIntentFactory = factory;
    }
}
