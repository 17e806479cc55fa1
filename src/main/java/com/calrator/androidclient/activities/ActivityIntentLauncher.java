/*
 * Launches an Intent carried as a Parcelable extra of an activity's own launch intent, but only if
 * it resolves to an activity in the same app package. Instances come from of().
 * launchPendingIntent does nothing when a saved state is passed, so only a first creation launches
 * the Intent, not a re-creation.
 */
package com.calrator.androidclient.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import unnamed.ActivityLauncher;

public class ActivityIntentLauncher {

    private Activity activity;

    private static final String APP_LAUNCH_ACTIVITY_INTENT = "app_launch_activity_intent";

    public void launchPendingIntent(Bundle savedInstanceState) {
        if (savedInstanceState == null){
            Intent intent = activity.getIntent().getParcelableExtra(APP_LAUNCH_ACTIVITY_INTENT);
            if (intent != null && isOwnActivity(intent)){
                ActivityLauncher.launch(activity, intent);
            }
        }
    }

    private ActivityIntentLauncher(Activity activity) {
        this.activity = activity;
    }

    private boolean isOwnActivity(Intent intent) {
        ComponentName component = intent.resolveActivity(activity.getPackageManager());
        // An Intent that no installed activity can handle resolves to null here and is refused.
        return component != null && activity.getPackageName().equals(component.getPackageName());
    }

    public static ActivityIntentLauncher of(Activity activity) {
        return new ActivityIntentLauncher(activity);
    }

}
