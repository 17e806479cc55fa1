/*
 * Fills seven fields of a ConnectionActivity in one injectMembers call, each from its own
 * Provider. The providers are handed in once, through create or the constructor, and kept for the
 * injector's life, so one injector can fill any number of instances. Every call asks each provider
 * afresh with get(). The BillingController provider writes the billingClient field, and the
 * AppPreferences provider writes settings.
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
 * Field injector for ConnectionActivity.
 */
public final class ConnectionActivityInjector implements MembersInjector<ConnectionActivity> {
    /**
     * Source for trackerBroadcaster. All seven provider fields are final and set only by the
     * constructor.
     */
    private final Provider<TrackerBroadcaster> trackerBroadcasterProvider;

    private final Provider<BillingController> billingControllerProvider;

    private final Provider<UserProfileFetcher> userProfileFetcherProvider;

    private final Provider<ProfileFetcher> profileFetcherProvider;

    private final Provider<AppPreferences> settingsProvider;

    private final Provider<VpnMonitorStarter> vpnMonitorStarterProvider;

    /**
     * Supplies the LoginStore nested in AppPreferences, which is written to loginStore.
     */
    private final Provider<AppPreferences.LoginStore> loginStoreProvider;

    public ConnectionActivityInjector(Provider<TrackerBroadcaster> trackerBroadcasterProvider,
                              Provider<BillingController> billingControllerProvider,
                              Provider<UserProfileFetcher> userProfileFetcherProvider,
                              Provider<ProfileFetcher> profileFetcherProvider,
                              Provider<AppPreferences> settingsProvider,
                              Provider<VpnMonitorStarter> vpnMonitorStarterProvider,
                              Provider<AppPreferences.LoginStore> loginStoreProvider) {
        // An assert runs only when Java assertions are enabled. Otherwise a null provider is
        // stored, and the failure shows up as a NullPointerException at its get() call in
        // injectMembers.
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
     * Static factory that only forwards its arguments, in the same order, to the constructor. All
     * seven parameter types differ, so a reordered call does not compile.
     */
    public static MembersInjector<ConnectionActivity> create(
            Provider<TrackerBroadcaster> trackerBroadcasterProvider,
            Provider<BillingController> billingControllerProvider,
            Provider<UserProfileFetcher> userProfileFetcherProvider,
            Provider<ProfileFetcher> profileFetcherProvider,
            Provider<AppPreferences> settingsProvider,
            Provider<VpnMonitorStarter> vpnMonitorStarterProvider,
            Provider<AppPreferences.LoginStore> loginStoreProvider) {
        return new ConnectionActivityInjector(
                trackerBroadcasterProvider,
                billingControllerProvider,
                userProfileFetcherProvider,
                profileFetcherProvider,
                settingsProvider,
                vpnMonitorStarterProvider,
                loginStoreProvider);
    }

    @Override
    public void injectMembers(ConnectionActivity instance) {
        // A null target is rejected before any provider is called, so no provider does work for
        // it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned in provider declaration order. If a get() throws, the fields after
        // it keep their previous values.
        instance.trackerBroadcaster = trackerBroadcasterProvider.get();
        instance.billingClient = billingControllerProvider.get();
        instance.userProfileFetcher = userProfileFetcherProvider.get();
        instance.profileFetcher = profileFetcherProvider.get();
        instance.settings = settingsProvider.get();
        instance.vpnMonitorStarter = vpnMonitorStarterProvider.get();
        instance.loginStore = loginStoreProvider.get();
    }
}
