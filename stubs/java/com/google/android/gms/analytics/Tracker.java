// Stand-in for Play services analytics Tracker: hits go to the Android
// log, never to a network.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    static final String TAG = "GoogleAnalytics";
    private final int configResId;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    /** Sends a hit. */
    public void send(Map<String, String> hit) {
        Log.i(TAG, "tracker " + configResId + ": " + hit);
    }
}
