package com.calrator.androidclient.activities;

import android.app.Activity;
import android.os.Bundle;

import com.core.androidclient.util.Logs;

/**
 * Records in the app log whether a screen was created fresh or recreated from saved state.
 */
final class ActivityTracker {
    private final Activity activity;

    private ActivityTracker(Activity activity) {
        this.activity = activity;
    }

    static ActivityTracker from(Activity activity) {
        return new ActivityTracker(activity);
    }

    void onCreate(Bundle savedInstanceState) {
        Logs.info(ActivityTracker.class, activity.getClass().getSimpleName()
                + (savedInstanceState == null ? " created" : " recreated from saved state"));
    }
}
