/*
 * Fills BillingManager's package-private fields from Dagger providers. The factory and the
 * constructor both take six providers and keep them unchanged. Each injection calls get on every
 * provider and assigns the results to the matching fields of the given instance. Note the
 * cross-naming: trialSettingsProvider fills paymentSettings and trialProvider fills trialSettings.
 */
package unnamed;

import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.UserProfileFetcher;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BillingManagerMembersInjector
        implements MembersInjector<BillingManager> {
    private final Provider<TrackerBroadcaster> analyticsProvider;
    private final Provider<UserProfileFetcher> settingsProvider;
    private final Provider<AppPreferences> trialSettingsProvider;
    private final Provider<AppPreferences.LoginStore> trialProvider;
    private final Provider<ApiComponent> apiServiceProvider;
    private final Provider<PurchaseStorage> purchaseStorageProvider;

    public BillingManagerMembersInjector(
            Provider<TrackerBroadcaster> analyticsProvider,
            Provider<UserProfileFetcher> settingsProvider,
            Provider<AppPreferences> trialSettingsProvider,
            Provider<AppPreferences.LoginStore> trialProvider,
            Provider<ApiComponent> apiServiceProvider,
            Provider<PurchaseStorage> purchaseStorageProvider) {
        // These asserts check for null providers only when Java assertions are enabled; otherwise
        // a null provider fails later, inside injectFields.
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert trialSettingsProvider != null;
        this.trialSettingsProvider = trialSettingsProvider;
        assert trialProvider != null;
        this.trialProvider = trialProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert purchaseStorageProvider != null;
        this.purchaseStorageProvider = purchaseStorageProvider;
    }

    /**
     * The factory passes the providers through in the same order the constructor expects.
     */
    public static MembersInjector<BillingManager> create(
            Provider<TrackerBroadcaster> analyticsProvider,
            Provider<UserProfileFetcher> settingsProvider,
            Provider<AppPreferences> trialSettingsProvider,
            Provider<AppPreferences.LoginStore> trialProvider,
            Provider<ApiComponent> apiServiceProvider,
            Provider<PurchaseStorage> purchaseStorageProvider) {
        return new BillingManagerMembersInjector(
                analyticsProvider, settingsProvider, trialSettingsProvider, trialProvider, apiServiceProvider, purchaseStorageProvider);
    }

    @Override
    public void injectMembers(BillingManager instance) {
        injectFields(instance);
    }

    public void injectFields(BillingManager instance) {
        // A null instance is rejected with an explicit NullPointerException before any provider is
        // called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider's get is called on every injection, so whether instances are shared
        // depends on the providers.
        instance.analytics = analyticsProvider.get();
        instance.settings = settingsProvider.get();
        instance.paymentSettings = trialSettingsProvider.get();
        instance.trialSettings = trialProvider.get();
        instance.apiService = apiServiceProvider.get();
        instance.purchaseStorage = purchaseStorageProvider.get();
    }
}
