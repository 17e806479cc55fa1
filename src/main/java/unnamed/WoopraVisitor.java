/*
 * Represents a visitor identified by a cookie string plus a property map. loadOrCreate reads the
 * cookie from the default shared preferences. When none is stored, it creates a random one and
 * saves it, so the same cookie comes back on later launches.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WoopraVisitor {
    private String cookie;
    private final Map<String, String> properties = new ConcurrentHashMap<>();

    private WoopraVisitor() {
    }

    public static WoopraVisitor loadOrCreate(Context ctx) {
        WoopraVisitor ret;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String savedCookie = prefs.getString("Woopra_android_cookie", "NOT_SET");

        // A stored value equal to the "NOT_SET" default is treated as absent as well.
        if ("NOT_SET".equals(savedCookie)) {
            ret = create();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("Woopra_android_cookie", ret.getCookie());
            // commit writes synchronously, so the new cookie is on disk before it is returned.
            editor.commit();
        } else {
            ret = fromCookie(savedCookie);
        }

        return ret;
    }

    public static WoopraVisitor create() {
        WoopraVisitor woopraVisitor = new WoopraVisitor();
        woopraVisitor.setCookie(generateCookie());
        return woopraVisitor;
    }

    public static WoopraVisitor fromCookie(String cookie) {
        WoopraVisitor woopraVisitor = new WoopraVisitor();
        woopraVisitor.setCookie(cookie);
        return woopraVisitor;
    }

    private static String generateCookie() {
        // A random UUID without hyphens, 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void putProperty(String key, String value) {
        // Null keys or values are skipped, since ConcurrentHashMap rejects both.
        if (value != null && key != null) {
            properties.put(key, value);
        }
    }
}
