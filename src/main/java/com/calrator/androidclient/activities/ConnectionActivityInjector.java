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
 * Field injector for ConnectionActivity. The provider field names do not match the types they
 * supply, so only the pairing in injectMembers shows which value lands in which field.
 */
public final class ConnectionActivityInjector implements MembersInjector<ConnectionActivity> {
    private final Provider<TrackerBroadcaster> vpnManagerProvider;

    private final Provider<BillingController> accountProvider;

    private final Provider<UserProfileFetcher> preferencesProvider;

    private final Provider<ProfileFetcher> serverProvider;

    private final Provider<AppPreferences> userProvider;

    private final Provider<VpnMonitorStarter> settingsProvider;

    private final Provider<AppPreferences.LoginStore> billingProvider;

    public ConnectionActivityInjector(Provider<TrackerBroadcaster> vpnManagerProvider,
                              Provider<BillingController> accountProvider,
                              Provider<UserProfileFetcher> preferencesProvider,
                              Provider<ProfileFetcher> serverProvider,
                              Provider<AppPreferences> userProvider,
                              Provider<VpnMonitorStarter> settingsProvider,
                              Provider<AppPreferences.LoginStore> billingProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null provider is stored
        // and fails later in injectMembers.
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
    public static MembersInjector<ConnectionActivity> create(
            Provider<TrackerBroadcaster> vpnManagerProvider,
            Provider<BillingController> accountProvider,
            Provider<UserProfileFetcher> preferencesProvider,
            Provider<ProfileFetcher> serverProvider,
            Provider<AppPreferences> userProvider,
            Provider<VpnMonitorStarter> settingsProvider,
            Provider<AppPreferences.LoginStore> billingProvider) {
        return new ConnectionActivityInjector(
                vpnManagerProvider,
                accountProvider,
                preferencesProvider,
                serverProvider,
                userProvider,
                settingsProvider,
                billingProvider);
    }

    @Override
    public void injectMembers(ConnectionActivity instance) {
        // A null activity is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each field takes the result of one get() call. Whether instances are shared between
        // activities depends on the provider.
        instance.trackerBroadcaster = vpnManagerProvider.get();
        instance.billingClient = accountProvider.get();
        instance.userProfileFetcher = preferencesProvider.get();
        instance.profileFetcher = serverProvider.get();
        instance.settings = userProvider.get();
        instance.vpnMonitorStarter = settingsProvider.get();
        instance.loginStore = billingProvider.get();
    }
}
