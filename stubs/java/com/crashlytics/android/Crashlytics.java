// Stand-in for Crashlytics, the crash log kit handed to Fabric: it keeps the latest log lines, the user id
// and custom keys, and writes them to the Android log with a reported exception; nothing leaves the device.
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;

public class Crashlytics {
    private static final int MAX_LINES = 64;
    private static final ArrayDeque<String> lines = new ArrayDeque<>();
    private static final Map<String, String> keys = new LinkedHashMap<>();

    public static synchronized void log(int level, String tag, String message) {
        if (lines.size() == MAX_LINES) {
            lines.removeFirst();
        }
        lines.addLast(tag + ": " + message);
    }

    public static synchronized void setUserIdentifier(String userId) {
        keys.put("user_id", userId);
    }

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public static synchronized void logException(Throwable throwable) {
        Log.e("Crashlytics", "keys " + keys + ", last lines " + lines, throwable);
    }
}
