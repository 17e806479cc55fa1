package unnamed;

import android.content.Context;

import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.VpnMonitorStarter;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link VpnMonitorStarter}.
 */
public final class VpnMonitorStarterProviderFactory implements Factory {
    private final AppComponentModule module;
private final Provider<Context> contextProvider;
private final Provider<ApiComponent> settingsProvider;
private final Provider<AppPreferences> utilProvider;

    /**
     * Assertions run only when enabled; otherwise a null provider is stored here and fails later,
     * inside get().
     */
    public VpnMonitorStarterProviderFactory(AppComponentModule module, Provider<Context> contextProvider,
      Provider<ApiComponent> settingsProvider, Provider<AppPreferences> utilProvider) {

        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert utilProvider != null;
        this.utilProvider = utilProvider;
    }

    @Override
    public VpnMonitorStarter get() {
        // Reads the context, settings and preferences providers in that order on each call;
        // nothing is cached, and a null module result is rejected.
        return Preconditions.checkNotNull(
              module.getVpnMonitorStarter(contextProvider.get(), settingsProvider.get(), utilProvider.get()), 
              "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VpnMonitorStarter> create(AppComponentModule module,
      Provider<Context> contextProvider, Provider<ApiComponent> settingsProvider,
      Provider<AppPreferences> utilProvider) {

        return new VpnMonitorStarterProviderFactory(module, contextProvider, settingsProvider, utilProvider);
    }
}
