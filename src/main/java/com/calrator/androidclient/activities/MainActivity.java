/*
 * Acts as a launch trampoline with no UI of its own. It picks the first real screen from the login
 * state and the intro flag, forwards the launching intent's extras, starts that screen and
 * finishes with transitions turned off. createLaunchIntent is shared with startLaunchActivity,
 * which other screens such as DeepLinkActivity use to send the user to the same destination.
 */
package com.calrator.androidclient.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.calrator.androidclient.BaseApplication;
import com.calrator.androidclient.activities.intro.IntroActivity;
import com.calrator.androidclient.activities.welcome.WelcomeActivity;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.IntentLauncher;

import unnamed.FirebaseInstanceHandler;

public class MainActivity extends Activity {

    /**
     * Both are read by createLaunchIntent after the inject call in onCreate.
     */
    AppPreferences settings;
    AppPreferences.LoginStore loginStore;

    public static void startLaunchActivity(Activity activity, AppPreferences settings, AppPreferences.LoginStore loginStore) {
        IntentLauncher.startTaskActivity(activity, createLaunchIntent(activity, settings, loginStore));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((BaseApplication) getApplicationContext()).getSessionComponent().inject(this);
        final FrameLayout rootLayout = new FrameLayout(this);
        setContentView(rootLayout);
        if (savedInstanceState == null) {
            // Registration is started only on first creation, not when the activity is recreated.
            FirebaseInstanceHandler.getInstance(this).startRegistrationIfNeeded();
        }
        final Intent launchIntent = MainActivity.createLaunchIntent(this, settings, loginStore);
        // The whole original intent is also passed along under "app_launch_activity_intent".
        launchIntent.putExtra("app_launch_activity_intent", getIntent());
        startActivity(launchIntent);

        finish();
    }

    /**
     * With a session token the destination is ConnectionActivity, keeping the feedback action if
     * the launch intent had it. Without a token, IntroActivity is chosen once and its flag is
     * cleared at once, so the next launch without a token goes to WelcomeActivity.
     */
    private static Intent createLaunchIntent(Activity activity, AppPreferences settings, AppPreferences.LoginStore loginStore) {
        final Intent launch = activity.getIntent();
        Intent intent;

        if (loginStore.getSessionToken() != null) {
            if ("com.calrator.androidstandaloneclient.ACTION_START_FEEDBACK".equalsIgnoreCase(launch.getAction())) {
                intent = new Intent(activity, ConnectionActivity.class);
                intent.setAction("com.calrator.androidstandaloneclient.ACTION_START_FEEDBACK");
            } else {
                intent = new Intent(activity, ConnectionActivity.class);
            }
        } else if (settings.isNeedShowIntro()) {
            intent = new Intent(activity, IntroActivity.class);
            settings.setNeedShowIntro(false);
        } else {
            intent = new Intent(activity, WelcomeActivity.class);
        }

        // The calling activity's extras are copied to the destination, so a caller such as
        // DeepLinkActivity passes its own extras on.
        Bundle activityExtras = launch.getExtras();
        if (activityExtras != null) {
            intent.putExtras(activityExtras);
        }
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turning off transitions on both finish and destroy keeps the trampoline's brief
        // appearance from showing.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
