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
    private final Provider<TrackerBroadcaster> vpnManagerProvider;

    private final Provider<BillingController> accountProvider;

    private final Provider<UserProfileFetcher> preferencesProvider;

    private final Provider<ProfileFetcher> serverProvider;

    private final Provider<AppPreferences> userProvider;

    private final Provider<VpnMonitorStarter> settingsProvider;

    private final Provider<AppPreferences.LoginStore> billingProvider;

    public SubscriptionActivityInjector(Provider<TrackerBroadcaster> vpnManagerProvider,
                              Provider<BillingController> accountProvider,
                              Provider<UserProfileFetcher> preferencesProvider,
                              Provider<ProfileFetcher> serverProvider,
                              Provider<AppPreferences> userProvider,
                              Provider<VpnMonitorStarter> settingsProvider,
                              Provider<AppPreferences.LoginStore> billingProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null provider fails
        // later in injectMembers.
        assert vpnManagerProvider != null;
        this.vpnManagerProvider = vpnManagerProvider;
        assert accountProvider != null;
        this.accountProvider = accountProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert serverProvider != null;
        this.serverProvider = serverProvider;
        assert userProvider != null;
        this.userProvider = userProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert billingProvider != null;
        this.billingProvider = billingProvider;
    }

    /**
     * Arguments pass through to the constructor in the same order.
     */
    public static MembersInjector<SubscriptionActivity> create(
            Provider<TrackerBroadcaster> vpnManagerProvider,
            Provider<BillingController> accountProvider,
            Provider<UserProfileFetcher> preferencesProvider,
            Provider<ProfileFetcher> serverProvider,
            Provider<AppPreferences> userProvider,
            Provider<VpnMonitorStarter> settingsProvider,
            Provider<AppPreferences.LoginStore> billingProvider) {
        return new SubscriptionActivityInjector(
                vpnManagerProvider,
                accountProvider,
                preferencesProvider,
                serverProvider,
                userProvider,
                settingsProvider,
                billingProvider);
    }

    @Override
    public void injectMembers(SubscriptionActivity instance) {
        // A null activity is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.trackerBroadcaster = vpnManagerProvider.get();
        instance.billingClient = accountProvider.get();
        instance.userProfileFetcher = preferencesProvider.get();
        instance.profileFetcher = serverProvider.get();
        instance.settings = userProvider.get();
        instance.vpnMonitorStarter = settingsProvider.get();
        // preferencesProvider is read a second time, so userProfileFetcher and subscriptionProfileFetcher
        // come from separate get() calls.
        instance.subscriptionProfileFetcher = preferencesProvider.get();
        instance.subscriptionInfo = billingProvider.get();
    }
}
