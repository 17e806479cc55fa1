// Stand-in for Firebase Remote Config: defaults from an XML resource, values fetched from the stub API
// server (GET /remote_config.json, a flat JSON object) and used once activated.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.android.gms.tasks.Task;
import com.google.firebase.StubBackend;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setDefaults(int xmlResId) {
        try (XmlResourceParser xml = StubBackend.app().getResources().getXml(xmlResId)) {
            String key = null;
            for (int e = xml.next(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                if (xml.getName().equals("key")) key = xml.nextText();
                else if (xml.getName().equals("value")) defaults.put(key, xml.nextText());
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad remote config defaults " + xmlResId, e);
        }
    }

    /**
     * cacheExpirationSeconds is ignored, so every call asks the server; the real Remote Config
     * serves cached values younger than that.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        Task<Void> task = new Task<>();
        StubBackend.get("remote_config.json", json -> {
            Map<String, String> values = StubBackend.MAPPER.convertValue(json, new TypeReference<Map<String, String>>() {});
            synchronized (this) {
                fetched = values == null ? new HashMap<>() : values;
            }
            task.complete(null, null);
        }, e -> task.complete(null, e));
        return task;
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) return false;
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }

    /**
     * Only "true" in any case counts as true in this stub; the real class also accepts values such
     * as "1", "yes" and "on".
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
