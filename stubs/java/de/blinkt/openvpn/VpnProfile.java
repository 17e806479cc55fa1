/*
 * Stand-in for ics-openvpn's VpnProfile: the fields the app sets and the engine stand-in reads.
 */
package de.blinkt.openvpn;

import java.io.Serializable;

import de.blinkt.openvpn.core.Connection;

public class VpnProfile implements Serializable {
    public String mName;
    public String mUsername;
    public String mPassword;
    public String mConnectRetry;
    public String mConnectRetryMax;
    public Connection[] mConnections = new Connection[0];
}
