/*
 * Fills eight fields of a SubscriptionPaymentActivity from seven providers stored at construction,
 * with one get() call per field. The provider set matches the subscription injector's, except that
 * a PurchaseController provider replaces the LoginStore one. Its value goes to paymentPresenter,
 * and no loginStore or subscriptionInfo field is set here.
 */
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

public final class SubscriptionPaymentActivityInjector implements MembersInjector<SubscriptionPaymentActivity> {
    private final Provider<TrackerBroadcaster> trackerBroadcasterProvider;

    /**
     * Its value goes to the billingClient field.
     */
    private final Provider<BillingController> billingControllerProvider;

    private final Provider<UserProfileFetcher> userProfileFetcherProvider;

    private final Provider<ProfileFetcher> profileFetcherProvider;

    /**
     * AppPreferences instance that is written to settings.
     */
    private final Provider<AppPreferences> settingsProvider;

    private final Provider<VpnMonitorStarter> vpnMonitorStarterProvider;

    /**
     * The one provider not shared with the other seven-provider injectors; it feeds
     * paymentPresenter.
     */
    private final Provider<PurchaseController> purchaseControllerProvider;

    public SubscriptionPaymentActivityInjector(Provider<TrackerBroadcaster> trackerBroadcasterProvider,
                              Provider<BillingController> billingControllerProvider,
                              Provider<UserProfileFetcher> userProfileFetcherProvider,
                              Provider<ProfileFetcher> profileFetcherProvider,
                              Provider<AppPreferences> settingsProvider,
                              Provider<VpnMonitorStarter> vpnMonitorStarterProvider,
                              Provider<PurchaseController> purchaseControllerProvider) {
        // Each assert checks only when Java assertions are enabled. Without them, a null provider
        // is kept and shows up as a NullPointerException at its get() call in injectMembers.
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
        assert purchaseControllerProvider != null;
        this.purchaseControllerProvider = purchaseControllerProvider;
    }

    /**
     * Has the same seven distinctly typed parameters as the constructor, so a call with arguments
     * out of order fails to compile. The factory adds nothing beyond the constructor call.
     */
    public static MembersInjector<SubscriptionPaymentActivity> create(
            Provider<TrackerBroadcaster> trackerBroadcasterProvider,
            Provider<BillingController> billingControllerProvider,
            Provider<UserProfileFetcher> userProfileFetcherProvider,
            Provider<ProfileFetcher> profileFetcherProvider,
            Provider<AppPreferences> settingsProvider,
            Provider<VpnMonitorStarter> vpnMonitorStarterProvider,
            Provider<PurchaseController> purchaseControllerProvider) {
        return new SubscriptionPaymentActivityInjector(
                trackerBroadcasterProvider,
                billingControllerProvider,
                userProfileFetcherProvider,
                profileFetcherProvider,
                settingsProvider,
                vpnMonitorStarterProvider,
                purchaseControllerProvider);
    }

    @Override
    public void injectMembers(SubscriptionPaymentActivity instance) {
        // Checked before any provider call, so a null target costs no provider work.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields fill in this fixed order. A provider that throws stops the call and leaves the
        // remaining fields as they were.
        instance.trackerBroadcaster = trackerBroadcasterProvider.get();
        instance.billingClient = billingControllerProvider.get();
        instance.userProfileFetcher = userProfileFetcherProvider.get();
        instance.profileFetcher = profileFetcherProvider.get();
        instance.settings = settingsProvider.get();
        instance.vpnMonitorStarter = vpnMonitorStarterProvider.get();
        // userProfileFetcherProvider is read a second time, so userProfileFetcher and subscriptionProfileFetcher
        // come from separate get() calls.
        instance.subscriptionProfileFetcher = userProfileFetcherProvider.get();
        // Last assignment; it reads nothing set above.
        instance.paymentPresenter = purchaseControllerProvider.get();
    }
}
