// Stand-in for Play services analytics Tracker, under the name the code writes: hits go to the Android
// log, never to a network.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class g {
    static final String TAG = "GoogleAnalytics";
    private final int configResId;

    g(int configResId) {
        this.configResId = configResId;
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
        Log.i(TAG, "tracker " + configResId + ": " + hit);
    }
}
