/*
 * Stand-in for ics-openvpn's ConfigParser: reads the `remote host [port]` lines of an OpenVPN config.
 */
package de.blinkt.openvpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import de.blinkt.openvpn.VpnProfile;

public class ConfigParser {
    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    private final List<Connection> connections = new ArrayList<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader lines = new BufferedReader(reader);
        for (String line; (line = lines.readLine()) != null; ) {
            // Only remote lines are read, split on whitespace, with no quoting or comment
            // handling; the real parser reads every option, inline blocks included.
            String[] args = line.trim().split("\\s+");
            if (args[0].equals("remote")) {
                if (args.length < 2) throw new ConfigParseError("remote without a host");
                Connection connection = new Connection();
                connection.mServerName = args[1];
                if (args.length > 2) connection.mServerPort = args[2];
                connections.add(connection);
            }
        }
        if (connections.isEmpty()) throw new ConfigParseError("no remote in the config");
    }

    public VpnProfile convertProfile() {
        VpnProfile profile = new VpnProfile();
        profile.mConnections = connections.toArray(new Connection[0]);
        return profile;
    }
}
