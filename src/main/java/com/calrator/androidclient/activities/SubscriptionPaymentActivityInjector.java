package com.calrator.androidclient.activities;

import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.VpnMonitorStarter;
import com.calrator.androidclient.util.UserProfileFetcher;

import unnamed.BillingController;
import dagger.MembersInjector;
import unnamed.ProfileFetcher;
import javax.inject.Provider;
import unnamed.PurchaseController;
import unnamed.TrackerBroadcaster;

/**
 * Like SubscriptionActivityInjector, but the last provider supplies a PurchaseController for
 * paymentPresenter.
 */
public final class SubscriptionPaymentActivityInjector implements MembersInjector<SubscriptionPaymentActivity> {
    private final Provider<TrackerBroadcaster> vpnManagerProvider;

    private final Provider<BillingController> accountProvider;

    private final Provider<UserProfileFetcher> preferencesProvider;

    private final Provider<ProfileFetcher> serverProvider;

    private final Provider<AppPreferences> userProvider;

    private final Provider<VpnMonitorStarter> settingsProvider;

    private final Provider<PurchaseController> paymentProvider;

    public SubscriptionPaymentActivityInjector(Provider<TrackerBroadcaster> vpnManagerProvider,
                              Provider<BillingController> accountProvider,
                              Provider<UserProfileFetcher> preferencesProvider,
                              Provider<ProfileFetcher> serverProvider,
                              Provider<AppPreferences> userProvider,
                              Provider<VpnMonitorStarter> settingsProvider,
                              Provider<PurchaseController> paymentProvider) {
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
        assert paymentProvider != null;
        this.paymentProvider = paymentProvider;
    }

    /**
     * Arguments pass through to the constructor in the same order.
     */
    public static MembersInjector<SubscriptionPaymentActivity> create(
            Provider<TrackerBroadcaster> vpnManagerProvider,
            Provider<BillingController> accountProvider,
            Provider<UserProfileFetcher> preferencesProvider,
            Provider<ProfileFetcher> serverProvider,
            Provider<AppPreferences> userProvider,
            Provider<VpnMonitorStarter> settingsProvider,
            Provider<PurchaseController> paymentProvider) {
        return new SubscriptionPaymentActivityInjector(
                vpnManagerProvider,
                accountProvider,
                preferencesProvider,
                serverProvider,
                userProvider,
                settingsProvider,
                paymentProvider);
    }

    @Override
    public void injectMembers(SubscriptionPaymentActivity instance) {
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
        instance.paymentPresenter = paymentProvider.get();
    }
}
