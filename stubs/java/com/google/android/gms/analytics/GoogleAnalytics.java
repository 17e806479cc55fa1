// Stand-in for Play services analytics GoogleAnalytics: makes trackers
// and logs the activity reports locally.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** Tracker from the configuration XML resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }

    /** Auto activity reports. */
    public void enableAutoActivityReports(Application application) {
        Log.i(Tracker.TAG, "activity reports on for " + application);
    }

    /** Activity start. */
    public void reportActivityStart(Activity activity) {
        Log.i(Tracker.TAG, "start " + activity.getClass().getName());
    }

    /** Activity stop. */
    public void reportActivityStop(Activity activity) {
        Log.i(Tracker.TAG, "stop " + activity.getClass().getName());
    }
}
