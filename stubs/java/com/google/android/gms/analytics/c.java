// Stand-in for Play services analytics GoogleAnalytics, under the name the code writes: makes trackers
// and logs the activity reports locally.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

public class c {
    private static c instance;

    public static synchronized c a(Context context) {
        if (instance == null) instance = new c();
        return instance;
    }

    /** Tracker from the configuration XML resource. */
    public g a(int configResId) {
        return new g(configResId);
    }

    /** Auto activity reports. */
    public void a(Application application) {
        Log.i(g.TAG, "activity reports on for " + application);
    }

    /** Activity start. */
    public void a(Activity activity) {
        Log.i(g.TAG, "start " + activity.getClass().getName());
    }

    /** Activity stop. */
    public void c(Activity activity) {
        Log.i(g.TAG, "stop " + activity.getClass().getName());
    }
}
