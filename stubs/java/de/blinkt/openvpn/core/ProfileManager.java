/*
 * Stand-in for ics-openvpn's ProfileManager: the OpenVPN profiles in the order they were added,
 * kept in the app's own preferences file "openvpn_profiles".
 */
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import de.blinkt.openvpn.VpnProfile;

public class ProfileManager {
    private static ProfileManager instance;
    private final Context context;
    private final Map<String, VpnProfile> profiles = new LinkedHashMap<>();

    private ProfileManager(Context context) {
        this.context = context;
        for (String name : prefs().getString("profile_list", "").split("\n")) {
            String data = prefs().getString("profile_" + name, null);
            if (data == null) continue;
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)))) {
                profiles.put(name, (VpnProfile) in.readObject());
            } catch (IOException | ClassNotFoundException ignored) {
            }
        }
    }

    public static synchronized ProfileManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new ProfileManager(app);
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("openvpn_profiles", Context.MODE_PRIVATE);
    }

    public Collection<VpnProfile> getProfiles() {
        return profiles.values();
    }

    public void addProfile(VpnProfile profile) {
        // Profiles are keyed by mName in this stub, so a second profile with the same name
        // replaces the first; ics-openvpn keys them by each profile's UUID.
        profiles.put(profile.mName, profile);
    }

    public void saveProfile(Context context, VpnProfile profile) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(profile);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Kept as Base64 in SharedPreferences, and the context argument is ignored; ics-openvpn
        // writes each profile to a file of its own.
        prefs().edit().putString("profile_" + profile.mName, Base64.getEncoder().encodeToString(bytes.toByteArray())).apply();
    }

    public void saveProfileList(Context context) {
        prefs().edit().putString("profile_list", TextUtils.join("\n", profiles.keySet())).apply();
    }

    public void removeProfile(Context context, VpnProfile profile) {
        profiles.remove(profile.mName);
        prefs().edit().remove("profile_" + profile.mName).apply();
        saveProfileList(context);
    }
}
