/*
 * Supplies RegistrationController instances by reading a Context, an ApiComponent, a
 * TrackerBroadcaster and a LoginStore from their providers and passing them to
 * AppComponentModule.getRegistrationController. Both the constructor and create only store
 * references, and each get repeats the whole lookup, so the module alone decides whether instances
 * are shared.
 */
package unnamed;

import android.content.Context;

import com.calrator.androidclient.util.AppPreferences;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link RegistrationController}.
 */
public final class RegistrationControllerProviderFactory implements Factory {
    /**
     * storageProvider yields the TrackerBroadcaster and configProvider the LoginStore given to the
     * module.
     */
    private final AppComponentModule module;
private final Provider<Context> contextProvider;
private final Provider<ApiComponent> settingsProvider;
private final Provider<TrackerBroadcaster> storageProvider;
private final Provider<AppPreferences.LoginStore> configProvider;

    public RegistrationControllerProviderFactory(AppComponentModule module, Provider<Context> contextProvider,
      Provider<ApiComponent> settingsProvider, Provider<TrackerBroadcaster> storageProvider,
      Provider<AppPreferences.LoginStore> configProvider) {

        // These asserts do nothing unless assertions are enabled; a null that gets past them fails
        // on the first get.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert storageProvider != null;
        this.storageProvider = storageProvider;
        assert configProvider != null;
        this.configProvider = configProvider;
    }

    @Override
    public RegistrationController get() {
        // The four providers are read left to right; a null from the module throws
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(
              module.getRegistrationController(
                  contextProvider.get(), 
                  settingsProvider.get(), 
                  storageProvider.get(), 
                  configProvider.get()), 
                  "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RegistrationController> create(
        AppComponentModule module,
        Provider<Context> contextProvider,
        Provider<ApiComponent> settingsProvider,
        Provider<TrackerBroadcaster> storageProvider,
        Provider<AppPreferences.LoginStore> configProvider) {

        return new RegistrationControllerProviderFactory(module, contextProvider, settingsProvider, storageProvider, configProvider);
    }
}
