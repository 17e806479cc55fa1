/*
 * Supplies LoginController instances by pulling five dependencies from their providers and passing
 * them to AppComponentModule.getLoginController. Construction and create only store references, no
 * provider is read until get, and nothing is cached, so whether get calls share an instance is up
 * to the module.
 */
package unnamed;

import android.content.Context;

import com.calrator.androidclient.util.AppPreferences;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link LoginController}.
 */
public final class LoginControllerProviderFactory implements Factory {
    /**
     * settingsProvider supplies the ApiComponent, storageProvider the TrackerBroadcaster,
     * apiProvider the BillingController and configProvider the LoginStore handed to the module.
     */
    private final AppComponentModule module;
private final Provider<Context> contextProvider;
private final Provider<ApiComponent> settingsProvider;
private final Provider<TrackerBroadcaster> storageProvider;
private final Provider<BillingController> apiProvider;
private final Provider<AppPreferences.LoginStore> configProvider;

    public LoginControllerProviderFactory(
        AppComponentModule module,
        Provider<Context> contextProvider,
        Provider<ApiComponent> settingsProvider,
        Provider<TrackerBroadcaster> storageProvider,
        Provider<BillingController> apiProvider,
        Provider<AppPreferences.LoginStore> configProvider) {

        // Asserts run only with assertions enabled; otherwise a null is stored and fails in get.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert storageProvider != null;
        this.storageProvider = storageProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert configProvider != null;
        this.configProvider = configProvider;
    }

    @Override
    public LoginController get() {
        // Arguments are evaluated left to right, so providers are read in field order; a null
        // module result throws NullPointerException with the message below.
        return Preconditions.checkNotNull(
              module.getLoginController(
                    contextProvider.get(),
                    settingsProvider.get(),
                    storageProvider.get(),
                    apiProvider.get(),
                    configProvider.get()), 
                    "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LoginController> create(
        AppComponentModule module,
        Provider<Context> contextProvider,
        Provider<ApiComponent> settingsProvider,
        Provider<TrackerBroadcaster> storageProvider,
        Provider<BillingController> apiProvider,
        Provider<AppPreferences.LoginStore> configProvider) {

    return new LoginControllerProviderFactory(module, contextProvider, settingsProvider, storageProvider, apiProvider, configProvider);
    }
}
