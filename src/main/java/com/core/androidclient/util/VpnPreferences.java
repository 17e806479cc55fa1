/*
 * Static helpers that keep VPN client settings in the app's default SharedPreferences, plus a
 * separate first_run file. The server list is stored as a count followed by numbered address and
 * country-code keys. saveVpnServers writes that list, readVpnServers rebuilds it, and
 * findVpnServer searches it by country code for the current, connected and newly selected server.
 * Country codes pass through CountryCodes.toDisplayCode both when saved and when looked up, so
 * comparisons use one form. saveCurrentVpnServer also pushes the chosen server to the
 * VpnLogicStack, if one exists.
 */
package com.core.androidclient.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.core.androidclient.util.info.CountryCodes;
import com.core.androidclient.util.info.DeviceUtils;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ProfileManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.DeviceInfoLoader;
import unnamed.Ikev2Profile;
import unnamed.AppComponent;
import unnamed.VpnLogicStack;
import unnamed.CountryServer;

public class VpnPreferences {
    private static final Class TAG = VpnPreferences.class;

    public VpnPreferences() {
    }

    public static boolean isFirstRun(Context context) {
        // Reads its own preferences file, not the default one, and reports true until
        // updateFirstRun stores otherwise.
        return context
                .getSharedPreferences("first_run", Context.MODE_PRIVATE)
                .getBoolean("first_run", true);
    }

    public static void updateFirstRun(Context context) {
        SharedPreferences vpnPreferences = getPreferences(context);
        // The flag becomes true only when the default preferences hold no values at all, so
        // clearPreferences followed by this call marks the app as on its first run again.
        boolean isFirstRun = vpnPreferences.getAll().isEmpty();

        context
                .getSharedPreferences("first_run", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("first_run", isFirstRun)
                .apply();
    }

    public static List<CountryServer> getVpnServers(Context context) {
        return readVpnServers(getPreferences(context));
    }

    private static List<CountryServer> readVpnServers(SharedPreferences prefs) {
        // A missing count reads as 0 and yields an empty list; missing numbered entries read as
        // empty strings rather than being skipped.
        int serverCount = prefs.getInt("vpn_server_count", 0);
        List<CountryServer> list = new ArrayList<>();
        if (serverCount > 0) {
            for (int i = 0; i < serverCount; ++i) {
                String address = prefs.getString(String.format("vpn_server_address_%s", i), "");
                String code = prefs.getString(String.format("vpn_server_country_code_%s", i), "");

                // Normalised again on read, matching the form used by the lookups.
                list.add(new CountryServer(address,
                        CountryCodes.toDisplayCode(code)));
            }
        }

        return list;
    }

    public static void clearPreferences(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // Also empties the server list and the stored password; the first_run file is a separate
        // store and is left untouched.
        prefs.edit().clear().apply();
    }

    public static void setUserName(Context context, String userName) {
        SharedPreferences prefs = getPreferences(context);
        prefs.edit()
                .putString("user_name", userName)
                .apply();
    }

    public static void setTrialAccess(Context context, boolean shouldBeTestAccess) {
        SharedPreferences prefs = getPreferences(context);
        prefs.edit()
                .putBoolean("is_trial_access", shouldBeTestAccess)
                .apply();
    }

    public static void saveCurrentVpnServer(Context context, String countryCode) {
        SharedPreferences prefs = getPreferences(context);
        // Unknown codes are ignored: nothing is stored and the logic stack keeps its target.
        CountryServer server = findVpnServer(prefs, countryCode);
        if (server != null) {
            // commit writes synchronously and returns whether it succeeded, which is logged.
            boolean result = prefs.edit()
                    .putString("current_vpn_server_country", countryCode)
                    .commit();
            Logs.debug(TAG, "saveCurrentVPNServer saved: " + result);
            // Same AppComponent cast as in the receiver; a null logic stack just skips the update.
            VpnLogicStack logicStack = ((AppComponent) context.getApplicationContext()).getAppServices().getVpnLogicStack();
            if (logicStack != null) {
                logicStack.setTargetServer(server);
            }
        }
    }

    public static CountryServer getConnectedVpnServer(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // Falls back to the device's country code when nothing is stored; both are normalised
        // through toDisplayCode, as the stored servers are.
        return findVpnServer(prefs, CountryCodes.toDisplayCode(prefs.getString("connected_vpn_server_country", DeviceUtils.getCountryCode(context))));
    }

    public static String getUserName(Context context) {
        return getPreferences(context).getString("user_name", "");
    }

    public static String getVpnPassword(Context context) {
        SharedPreferences prefs = getPreferences(context);
        String vpnPassword = prefs.getString("machine_id", "");
        DeviceInfoLoader info;
        // Fallback chain: stored password, then the first device-info record, then the mPassword of the
        // first VPN profile. The result may still be empty, and none of these fallbacks is written
        // back.
        if (TextUtils.isEmpty(vpnPassword)) {
            // Opens the loader, reads every stored record, closes it, and then uses only the first
            // record.
            info = new DeviceInfoLoader(context);
            info.open();
            List<Ikev2Profile> deviceInfoList = info.getDeviceInfos();
            info.close();
            if (!deviceInfoList.isEmpty()) {
                vpnPassword = deviceInfoList.get(0).getPassword();
            }
        }

        if (TextUtils.isEmpty(vpnPassword)) {
            Collection<VpnProfile> profiles = ProfileManager.getInstance(context).getProfiles();
            if (!profiles.isEmpty()) {
                // Takes whichever profile the collection's iterator yields first.
                vpnPassword = profiles.iterator().next().mPassword;
            }
        }

        return vpnPassword;
    }

    public static void setVpnPassword(Context context, String vpnPassword) {
        // Stored under the machine_id key that getVpnPassword reads first.
        getPreferences(context).edit().putString("machine_id", vpnPassword).apply();
    }

    public static void setConnectedServerIp(Context context, String ip) {
        getPreferences(context)
                .edit()
                .putString("connected_server_ip", ip)
                .apply();
    }

    public static void saveVpnServers(Context context, List<CountryServer> servers) {
        // A null list leaves storage unchanged; an empty list stores a count of 0.
        if (servers == null)
            return;

        SharedPreferences.Editor prefsEditor = getPreferences(context).edit();
        for (int i = 0; i < servers.size(); ++i) {
            CountryServer server = servers.get(i);
            String code = CountryCodes.toDisplayCode(server.getCountryCode());
            prefsEditor.putString(String.format("vpn_server_address_%s", i), server.getAddress());
            prefsEditor.putString(String.format("vpn_server_country_code_%s", i), code);
        }

        // Entries above the new count from a longer earlier list stay stored but are never read,
        // since reads stop at the count. apply writes asynchronously.
        prefsEditor.putInt("vpn_server_count", servers.size());
        prefsEditor.apply();
    }

    public static String getCurrentVpnServerCountry(Context context) {
        SharedPreferences prefs = getPreferences(context);
        String vpnServerCountry = prefs.getString("current_vpn_server_country", null);
        // Only a missing key falls back to the device country; a stored empty string is kept.
        if (vpnServerCountry == null) {
            vpnServerCountry = DeviceUtils.getCountryCode(context);
        }

        return CountryCodes.toDisplayCode(vpnServerCountry);
    }

    public static CountryServer getCurrentVpnServer(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // Already defaulted to the device country and normalised.
        String vpnServerCountry = getCurrentVpnServerCountry(context);
        Logs.debug(TAG, "readCurrentVPNServer: " + vpnServerCountry);
        return findVpnServer(prefs, vpnServerCountry);
    }

    private static CountryServer findVpnServer(SharedPreferences prefs, String countryCode) {
        List<CountryServer> vpnServerList = readVpnServers(prefs);
        // Probe with a null address; whether it matches depends on CountryServer.equals, and the
        // first equal stored server is returned, or null if none matches.
        CountryServer seekedServer = new CountryServer(null, countryCode);

        for (CountryServer server : vpnServerList) {
            if (seekedServer.equals(server)) {
                return server;
            }
        }

        return null;
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static long getSubscriptionValidTo(Context context) {
        // Stored in seconds and returned in milliseconds, so a stored 100 gives 100000; an unset
        // value gives 0.
        return getPreferences(context).getLong("subcription_valid_to", 0L) * 1000;
    }

    public static void setSubscriptionValidTo(Context context, long unixTime) {
        // Expects seconds since the epoch, since getSubscriptionValidTo multiplies by 1000.
        getPreferences(context).edit().putLong("subcription_valid_to", unixTime).apply();
    }

    public static boolean isSubscriptionValid(Context context) {
        // Compares against the wall clock in milliseconds, so an unset expiry is never valid.
        return getSubscriptionValidTo(context) > System.currentTimeMillis();
    }
}
