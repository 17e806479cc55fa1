/*
 * Base for the app's activities. onCreate fills the shared fields from the application's app
 * component. The analytics broadcaster is bound in onStart and unbound in onStop. getApp casts the
 * application context to BaseApplication, and the other helpers use it to reach components and
 * services. setupToolbar wires a back-navigation toolbar that hides the soft keyboard before
 * finishing.
 */
package com.calrator.androidclient.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.calrator.androidclient.BaseApplication;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.UserProfileFetcher;
import com.calrator.androidclient.util.VpnMonitorStarter;

import unnamed.BillingController;
import unnamed.KeyboardHelper;
import unnamed.ProfileFetcher;
import unnamed.TrackerBroadcaster;
import unnamed.VpnLogicStack;

/**
 * The base activity with the shared injected members and toolbar setup
 */
public abstract class BaseActivity extends AppCompatActivity {

    TrackerBroadcaster trackerBroadcaster;

    BillingController billingClient;

    protected AppPreferences settings;

    UserProfileFetcher userProfileFetcher;

    protected VpnMonitorStarter vpnMonitorStarter;

    ProfileFetcher profileFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses that call super.onCreate first get these fields set before their own code
        // runs; SubscriptionPaymentActivity then injects again from the session component.
        getApp().getAppComponent().inject(this);
    }

    protected VpnLogicStack getVpnLogicStack() {
        return getApp().getAppServices().getVpnLogicStack();
    }

    @Override
    protected void onStart() {
        // The analytics listeners see the activity only while it is started.
        trackerBroadcaster.bindActivity(this);

        super.onStart();
    }

    @Override
    protected void onStop() {
        // Paired with the bind in onStart; both calls run before the super call.
        trackerBroadcaster.unbindActivity(this);

        super.onStop();
    }

    protected BaseApplication getApp() {
        // Throws ClassCastException if the application object is not a BaseApplication.
        return (BaseApplication) getApplicationContext();
    }

    /**
     * Initialises action bar by {@param toolbarId}
     *
     * @param toolbarId the identifier of the toolbar
     */
    protected void setupToolbar(int toolbarId) {
        final Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        setSupportActionBar(toolbar);
        // The navigation listener is set only when an action bar exists and the toolbar view was
        // found; otherwise the method ends with no listener and no log.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (toolbar != null) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the soft keyboard before finishing.
                        KeyboardHelper.hideKeyboard(getApplicationContext(), getWindow().getDecorView().getRootView());
                        finish();
                    }
                });
            }
        }

    }
}
