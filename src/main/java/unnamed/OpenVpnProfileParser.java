package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;

/**
 * Turns an OpenVPN config into the engine's profile, named as given.
 */
public class OpenVpnProfileParser {

    /**
     * Returns null when the engine cannot read the config.
     */
    public VpnProfile parse(InputStream input, String name, Context context) {
        try {
            ConfigParser parser = new ConfigParser();
            parser.parseConfig(new InputStreamReader(input));
            VpnProfile profile = parser.convertProfile();
            profile.mName = name;
            return profile;
        } catch (Exception e) {
            return null;
        }
    }
}
