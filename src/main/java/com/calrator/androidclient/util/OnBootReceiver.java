/*
 * On device boot, opens the app's main screen when automatic VPN start is on and a session token
 * is stored. Its three fields are injected through the application component inside onReceive, so
 * they stay null until a boot broadcast arrives.
 */
package com.calrator.androidclient.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.core.androidclient.util.AppConfig;
import com.core.androidclient.util.IntentFactory;
import com.core.androidclient.util.Logs;
import com.calrator.androidclient.BaseApplication;

public class OnBootReceiver extends BroadcastReceiver{

    AppPreferences preferences;
    AppPreferences.LoginStore loginStore;
    IntentFactory launcher;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, including injection.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            BaseApplication app = (BaseApplication) context.getApplicationContext();
            app.getAppComponent().inject(this);

            if(AppConfig.DEBUG){
                Logs.info(getClass(), "action boot completed");
            }
            // An empty or missing session token means no logged-in user, so nothing is launched.
            if (preferences.isStartVpnAutomatically() && !TextUtils.isEmpty(loginStore.getSessionToken())) {
                Intent mainActivityIntent  = launcher.createIntent(context);
                // NEW_TASK is required to start an activity from a receiver's non-activity
                // context.
                mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainActivityIntent);
            }
        }
    }
}
