/*
 * Works as a pass-through screen: on creation it asks the App Invite API for the invitation deep
 * link and, whatever the outcome, finishes without an animation. A resolved link is started as the
 * task stack that DeepLinkResolver builds, with the link attached to the top intent. When the API
 * connection fails or returns no invitation, the intent's raw data URI is tried instead. A link
 * that can't be resolved falls back to the launch screen only when this activity is the task root.
 */
package com.calrator.androidclient.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.core.androidclient.util.Logs;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.calrator.androidclient.BaseApplication;
import com.calrator.androidclient.util.AppPreferences;

import unnamed.DeepLinkResolver;

/**
 * Activity that receives deeplinks, decides where to open them and redirects the user there.
 * The deeplink is requested through the Google App Invite api; if that fails, the raw intent data
 * is opened as a deeplink instead.
 * If the target deeplink can't be resolved, the main screen is opened.
 */
public class DeepLinkActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Used as the log tag inside the anonymous callbacks, where getClass() names the callback
     * class instead.
     */
    private static final Class activityClass = DeepLinkActivity.class;

    /**
     * Public so the target screen can read back the Uri that opened it.
     */
    public static final String EXTRA_DEEPLINK = DeepLinkActivity.class.getName() + ".EXTRA_DEEPLINK";

    private GoogleApiClient apiClient;

    AppPreferences settings;
    AppPreferences.LoginStore loginStore;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplicationContext()).getSessionComponent().inject(this);

//      Setup Google Deeplink handler
        apiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        Logs.warning(getClass(), "Can't parse FirebaseDeepLink - connection to google api client failed: " + connectionResult);
                        final Uri rawDeepLink = getIntent().getData();
                        if (rawDeepLink != null) {
                            openDeepLink(rawDeepLink);
                        } else {
                            Logs.error(activityClass, "Activity was started not from deeplink, this is unexpected usecase, please check code!");
                            // With no intent data at all, the launch screen chooses the
                            // destination.
                            MainActivity.startLaunchActivity(DeepLinkActivity.this, settings, loginStore);
                        }
                        finishSilently();
                    }
                })
                .addApi(AppInvite.API)
                .build();

        requestAppInviteDeepLink();
    }

    private void requestAppInviteDeepLink() {
        AppInvite.AppInviteApi.getInvitation(apiClient, this, false).setResultCallback(new ResultCallback<AppInviteInvitationResult>() {
            @Override
            public void onResult(AppInviteInvitationResult result) {
                if (result.getStatus().isSuccess()) {
                    final Intent intent = result.getInvitationIntent();
                    final String deepLink = AppInviteReferral.getDeepLink(intent);
                    Logs.debug(activityClass, "Received deeplink: " + deepLink + " with intent: " + intent);
                    openDeepLink(Uri.parse(deepLink));
                } else {
                    Logs.warning(getClass(), "Deeplink error: " + result.getStatus() +
                            "intent: " + result.getInvitationIntent());
                    // On a failed result with no intent data nothing is started, and the activity
                    // still finishes below.
                    final Uri rawDeepLink = getIntent().getData();
                    if (rawDeepLink != null) {
                        Logs.debug(getClass(), "Trying to open raw intent data as deeplink: " + rawDeepLink);
                        openDeepLink(rawDeepLink);
                    }
                }
                finishSilently();
            }
        });
    }

    private void finishSilently() {
        finish();
        // Zero animations make the pass-through screen's close invisible.
        overridePendingTransition(0, 0);
    }

    private void openDeepLink(Uri deepLink) {
        final TaskStackBuilder deepLinkStack = DeepLinkResolver.INSTANCE.resolveDeepLink(deepLink, this);
        if (deepLinkStack != null) {
            // Only the last intent, the screen the user lands on, gets the extra.
            final Intent lastIntent = deepLinkStack.editIntentAt(deepLinkStack.getIntentCount() - 1);
            lastIntent.putExtra(EXTRA_DEEPLINK, deepLink);
            deepLinkStack.startActivities();
        } else {
            Logs.info(activityClass, "received unknown deep link, just open main screen: " + deepLink);
            openMainScreen();
        }
    }

    private void openMainScreen() {
        // When other activities are already below this one, finishing returns the user there, so
        // the launch screen is started only when this activity is alone in its task.
        if (isTaskRoot()) {
            MainActivity.startLaunchActivity(this, settings, loginStore);
        }
    }

}
