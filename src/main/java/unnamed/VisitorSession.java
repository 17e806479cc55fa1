/*
 * Holds a visitor's identifying cookie and custom properties. load reads the cookie from the
 * default shared preferences, or creates a new random one and saves it there on first use, so the
 * same cookie survives restarts. Properties live in a concurrent map that the event sender reads
 * while building each request.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class VisitorSession {
    private String cookie;
    private final Map<String, String> properties = new ConcurrentHashMap<String, String>();

    private VisitorSession() {
    }

    public static VisitorSession load(final Context context) {
        VisitorSession result = null;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String cookie = prefs.getString("Woopra_android_cookie", "NOT_SET");

        // NOT_SET is the default returned when no cookie has been stored; commit writes the new
        // cookie synchronously before load returns.
        if("NOT_SET".equals(cookie)) {
            result = VisitorSession.create();
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString("Woopra_android_cookie", result.getCookie());
            editor.commit();
        } else{
            result = VisitorSession.fromCookie(cookie);
        }
        return result;
    }

    public static VisitorSession create() {
        final VisitorSession result = new VisitorSession();
        result.setCookie(generateId());
        return result;
    }

    public static VisitorSession fromCookie(final String cookie) {
        final VisitorSession result = new VisitorSession();
        result.setCookie(cookie);
        return result;
    }

    private static String generateId() {
        // A random UUID with its four dashes removed, giving 32 hexadecimal characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /* Getters & Setters*/

    public String getCookie() {
        return cookie;
    }

    public void setCookie(final String cookie) {
        this.cookie = cookie;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    /* Add custom visitor property to properties list */
    public void addProperty(final String key, final String value) {
        // Null keys and values are dropped, since a ConcurrentHashMap rejects nulls.
        if(value != null && key != null) {
            properties.put(key, value);
        }
    }
}
