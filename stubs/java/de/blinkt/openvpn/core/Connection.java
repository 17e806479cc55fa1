/*
 * Stand-in for ics-openvpn's Connection: one `remote` of a profile.
 */
package de.blinkt.openvpn.core;

import java.io.Serializable;

public class Connection implements Serializable {
    public String mServerName;
    /**
     * Null when the config's remote line names no port.
     */
    public String mServerPort;
}
