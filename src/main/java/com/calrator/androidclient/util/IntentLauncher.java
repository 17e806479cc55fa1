/*
 * Starts activities with animations turned off, optionally as the root of a fresh task.
 */
package com.calrator.androidclient.util;

import android.app.Activity;
import android.content.Intent;

public class IntentLauncher {

    public static void startTaskActivity(Activity fromActivity, Intent toIntent) {
        startActivityWithFlags(fromActivity, toIntent, true);
    }

    public static void startActivityWithFlags(Activity fromActivity, Intent toIntent, boolean isTaskRoot) {
        toIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // With isTaskRoot, NEW_TASK plus CLEAR_TASK clears the existing task so the new activity
        // becomes its only one; overridePendingTransition(0, 0) also turns off the transition
        // animation.
        if (isTaskRoot) {
            toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        fromActivity.startActivity(toIntent);
        fromActivity.overridePendingTransition(0, 0);
    }


}
