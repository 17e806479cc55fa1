/*
 * Concrete application class that adds a logout flow: a sticky SessionExpiredEvent, delivered on
 * the main thread, logs the user out and restarts the UI at WelcomeActivity.
 */
package com.calrator.androidclient;

import android.content.Intent;

import com.core.androidclient.util.Logs;
import com.calrator.androidclient.activities.welcome.WelcomeActivity;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.SessionExpiredEvent;

public class VPNShieldApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public String getAppName() {
        return "VPNShield";
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(SessionExpiredEvent event) {
        Logs.info(getClass(), "Logging out...");

        // Removing the sticky event stops it from being delivered again to later registrations.
        EventBus.getDefault().removeStickyEvent(event);

        // Without a stored session token nothing is done, so a repeated expiry event after logout
        // has no effect.
        if (event.isSuccess() && this.appComponent.loginStore().getSessionToken() != null) {
            this.appComponent.logoutTask().logout();

            Intent intent = new Intent(this, WelcomeActivity.class);
            // NEW_TASK is needed to start an activity from an application context, and CLEAR_TASK
            // removes the old task so WelcomeActivity becomes its only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            startActivity(intent);
        }
    }
}
