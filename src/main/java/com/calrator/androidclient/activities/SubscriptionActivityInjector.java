/*
 * Fills eight fields of a SubscriptionActivity from seven providers kept since construction, with
 * one get() call per field. The injector can be reused for many instances, and each call draws
 * fresh values from the providers. The AppPreferences provider writes settings and the
 * BillingController provider writes billingClient. The LoginStore value lands in subscriptionInfo,
 * written last.
 */
package com.calrator.androidclient.activities;

import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.VpnMonitorStarter;
import com.calrator.androidclient.util.UserProfileFetcher;

import unnamed.BillingController;
import dagger.MembersInjector;
import unnamed.ProfileFetcher;
import javax.inject.Provider;
import unnamed.TrackerBroadcaster;

/**
 * Same providers as ConnectionActivityInjector. It writes subscriptionInfo in place of loginStore
 * and also fills subscriptionProfileFetcher.
 */
public final class SubscriptionActivityInjector implements MembersInjector<SubscriptionActivity> {
    private final Provider<TrackerBroadcaster> trackerBroadcasterProvider;

    /**
     * Its value goes to the field named billingClient.
     */
    private final Provider<BillingController> billingControllerProvider;

    private final Provider<UserProfileFetcher> userProfileFetcherProvider;

    /**
     * Supplies profileFetcher, a different type from the UserProfileFetcher above.
     */
    private final Provider<ProfileFetcher> profileFetcherProvider;

    private final Provider<AppPreferences> settingsProvider;

    private final Provider<VpnMonitorStarter> vpnMonitorStarterProvider;

    /**
     * Its value is written to subscriptionInfo; no field named loginStore is set by this injector.
     */
    private final Provider<AppPreferences.LoginStore> loginStoreProvider;

    public SubscriptionActivityInjector(Provider<TrackerBroadcaster> trackerBroadcasterProvider,
                              Provider<BillingController> billingControllerProvider,
                              Provider<UserProfileFetcher> userProfileFetcherProvider,
                              Provider<ProfileFetcher> profileFetcherProvider,
                              Provider<AppPreferences> settingsProvider,
                              Provider<VpnMonitorStarter> vpnMonitorStarterProvider,
                              Provider<AppPreferences.LoginStore> loginStoreProvider) {
        // Each assert runs only when Java assertions are enabled. Without them, a null provider is
        // stored anyway and only fails with a NullPointerException when injectMembers calls its
        // get().
        assert trackerBroadcasterProvider != null;
        this.trackerBroadcasterProvider = trackerBroadcasterProvider;
        assert billingControllerProvider != null;
        this.billingControllerProvider = billingControllerProvider;
        assert userProfileFetcherProvider != null;
        this.userProfileFetcherProvider = userProfileFetcherProvider;
        assert profileFetcherProvider != null;
        this.profileFetcherProvider = profileFetcherProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert vpnMonitorStarterProvider != null;
        this.vpnMonitorStarterProvider = vpnMonitorStarterProvider;
        assert loginStoreProvider != null;
        this.loginStoreProvider = loginStoreProvider;
    }

    /**
     * Static factory that returns the injector under its MembersInjector interface and passes the
     * arguments straight to the constructor. Each parameter has a distinct type, so the compiler
     * catches a reordered call.
     */
    public static MembersInjector<SubscriptionActivity> create(
            Provider<TrackerBroadcaster> trackerBroadcasterProvider,
            Provider<BillingController> billingControllerProvider,
            Provider<UserProfileFetcher> userProfileFetcherProvider,
            Provider<ProfileFetcher> profileFetcherProvider,
            Provider<AppPreferences> settingsProvider,
            Provider<VpnMonitorStarter> vpnMonitorStarterProvider,
            Provider<AppPreferences.LoginStore> loginStoreProvider) {
        return new SubscriptionActivityInjector(
                trackerBroadcasterProvider,
                billingControllerProvider,
                userProfileFetcherProvider,
                profileFetcherProvider,
                settingsProvider,
                vpnMonitorStarterProvider,
                loginStoreProvider);
    }

    @Override
    public void injectMembers(SubscriptionActivity instance) {
        // The null check comes first so that no provider is invoked for a missing target.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assignments run top to bottom. If a get() throws, the fields after it keep their prior
        // values.
        instance.trackerBroadcaster = trackerBroadcasterProvider.get();
        instance.billingClient = billingControllerProvider.get();
        instance.userProfileFetcher = userProfileFetcherProvider.get();
        instance.profileFetcher = profileFetcherProvider.get();
        instance.settings = settingsProvider.get();
        instance.vpnMonitorStarter = vpnMonitorStarterProvider.get();
        // userProfileFetcherProvider is read a second time, so userProfileFetcher and subscriptionProfileFetcher
        // come from separate get() calls.
        instance.subscriptionProfileFetcher = userProfileFetcherProvider.get();
        // Written last, after both reads of the UserProfileFetcher provider.
        instance.subscriptionInfo = loginStoreProvider.get();
    }
}
