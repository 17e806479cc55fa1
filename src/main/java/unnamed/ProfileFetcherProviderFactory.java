/*
 * Supplies ProfileFetcher instances by reading five dependencies, a Context, an ApiComponent, a
 * TrackerBroadcaster, a Jackson ObjectMapper and a LoginStore, from their providers and passing
 * them to AppComponentModule.getProfileFetcher. Constructor and create only store references; no
 * provider is touched until get, and nothing is cached between calls, so instance sharing is left
 * to the module.
 */
package unnamed;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrator.androidclient.util.AppPreferences;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link ProfileFetcher}.
 */
public final class ProfileFetcherProviderFactory implements Factory {
    /**
     * storageProvider yields the TrackerBroadcaster, mapperProvider the ObjectMapper and
     * configProvider the LoginStore passed to the module.
     */
    private final AppComponentModule module;
private final Provider<Context> contextProvider;
private final Provider<ApiComponent> settingsProvider;
private final Provider<TrackerBroadcaster> storageProvider;
private final Provider<ObjectMapper> mapperProvider;
private final Provider<AppPreferences.LoginStore> configProvider;

    public ProfileFetcherProviderFactory(AppComponentModule module, Provider<Context> contextProvider,
      Provider<ApiComponent> settingsProvider, Provider<TrackerBroadcaster> storageProvider,
      Provider<ObjectMapper> mapperProvider, Provider<AppPreferences.LoginStore> configProvider) {

        // Without enabled assertions these checks are skipped and a null provider fails later as a
        // NullPointerException in get.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert storageProvider != null;
        this.storageProvider = storageProvider;
        assert mapperProvider != null;
        this.mapperProvider = mapperProvider;
        assert configProvider != null;
        this.configProvider = configProvider;
    }

    @Override
    public ProfileFetcher get() {
        // Providers are read in the argument order shown; a null result from the module throws
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(
              module.getProfileFetcher(
                  contextProvider.get(), 
                  settingsProvider.get(), 
                  storageProvider.get(),
                  mapperProvider.get(), 
                  configProvider.get()), 
                  "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ProfileFetcher> create(AppComponentModule module,
      Provider<Context> contextProvider, Provider<ApiComponent> settingsProvider,
      Provider<TrackerBroadcaster> storageProvider, Provider<ObjectMapper> mapperProvider,
      Provider<AppPreferences.LoginStore> configProvider) {

        return new ProfileFetcherProviderFactory(module, contextProvider, settingsProvider, storageProvider, mapperProvider,
          configProvider);
    }
}
